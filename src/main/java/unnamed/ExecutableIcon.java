package unnamed;

/**
 * The icon of a launcher; on Windows the .ico file installed beside it.
 */
public class ExecutableIcon
{
    /**
     * Null until set; read as the .ico file installed beside the launcher.
     */
    private String icoName;

    public String getICOName() { return icoName; }
    public void setICOName(String icoName) { this.icoName = icoName; }
}

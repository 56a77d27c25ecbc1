package unnamed;

/**
 * Decides which deletes are left to the processing after the install.
 */
public interface DeletePolicy
{
    /**
     * True means deleting this path is always left to the processing after the install.
     */
    public boolean isPathDeleteAlwaysHandledByPostProcess(String path);
}

package unnamed;

/**
 * The folders that hold the media of each disk of an installer.
 */
public class DiskNames
{
    /**
     * "Disk1/InstData/" for disk 1; archive paths, so always with '/'.
     */
    public static String getDiskFolder(long disk)
    {
        // No padding: disk 12 gives "Disk12/InstData/".
        return "Disk" + disk + "/InstData/";
    }
}

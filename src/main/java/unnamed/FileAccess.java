package unnamed;

/**
 * Hands out the adapters through which actions work on files of the target machine.
 */
public class FileAccess
{
    private static FileAccess instance = new FileAccess();

    public static FileAccess getInstance()
    {
        return instance;
    }

    public DefaultFileAdapter getFile(String path)
    {
        // Each call makes a new adapter; the path is not checked here.
        return new DefaultFileAdapter(path);
    }
}

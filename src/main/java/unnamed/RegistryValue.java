package unnamed;

import com.zerog.ia.installer.InstallComponent;
import com.zerog.util.ZGUtil;

/**
 * A value of the Windows registry, written and read through the system's reg command. The type
 * is 0 for a string value.
 */
public class RegistryValue
{
    private String key;
    private String valueName;
    private int type;
    private String value;

    /**
     * The last three arguments (the action on the key, whether the value is expanded) are those
     * of a plain write.
     */
    public RegistryValue(String key, String valueName, int type, String value, int action, boolean expand)
    {
        this.key = key;
        this.valueName = valueName;
        this.type = type;
        this.value = value;
    }

    public void write(InstallComponent component) throws RegistryAccessException
    {
        // Type 0 writes REG_SZ and any other type REG_DWORD; /f overwrites an existing value
        // without asking.
        run(new String[] { "reg", "add", key, "/v", valueName, "/t", type == 0 ? "REG_SZ" : "REG_DWORD", "/d", value, "/f" });
    }

    /**
     * Whether the key exists.
     */
    public static boolean exists(String key)
    {
        try
        {
            // A key that reg query cannot find counts as absent, and so does any other failure,
            // including not being on Windows.
            run(new String[] { "reg", "query", key });
            return true;
        }
        catch (RegistryAccessException e)
        {
            return false;
        }
    }

    private static void run(String[] command) throws RegistryAccessException
    {
        if (!ZGUtil.WIN32)
        {
            throw new RegistryAccessException("There is no Windows registry on this platform");
        }
        try
        {
            // Error output is merged into one stream, which is read to the end before waitFor so
            // that a full pipe cannot stall reg.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getInputStream().readAllBytes();
            if (process.waitFor() != 0)
            {
                // command[2] is the key for both add and query.
                throw new RegistryAccessException("reg failed: " + command[2]);
            }
        }
        catch (java.io.IOException | InterruptedException e)
        {
            throw new RegistryAccessException(e.getMessage());
        }
    }
}

package unnamed;

import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Holds the product registry of this machine, kept in the file .com.zerog.registry.xml of the
 * user's home folder.
 */
public class RegistryManager
{
    private static RegistryManager instance = new RegistryManager();
    private ProductRegistry registry;

    public static RegistryManager getInstance()
    {
        return instance;
    }

    public String getRegistryPath()
    {
        // Always the file in the home folder of the user running the code.
        return new File(System.getProperty("user.home"), ".com.zerog.registry.xml").getAbsolutePath();
    }

    /**
     * The registry as its file holds it, read once; a missing or unreadable file gives an empty
     * registry.
     */
    public synchronized ProductRegistry getRegistry()
    {
        // Read only once; later changes to the file are not seen.
        if (registry == null)
        {
            // Set before the read, so a failed read still leaves an empty registry.
            registry = new ProductRegistry();
            File file = new File(getRegistryPath());
            if (file.exists())
            {
                try
                {
                    XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(file)));
                    // The file's first object must be a ProductRegistry; anything else throws and
                    // is logged.
                    registry = (ProductRegistry) decoder.readObject();
                    decoder.close();
                }
                catch (Exception e)
                {
                    InstallerLog.error("Could not read the product registry " + file + ": " + e);
                }
            }
        }
        return registry;
    }
}

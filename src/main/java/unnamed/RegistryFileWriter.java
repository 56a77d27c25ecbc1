/*
 * Saves a ProductRegistry as XML with java.beans.XMLEncoder through one shared instance. The
 * file's folders are made first, and an I/O failure is logged rather than thrown.
 */
package unnamed;

import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the product registry to a file.
 */
public class RegistryFileWriter
{
    private static RegistryFileWriter instance = new RegistryFileWriter();

    public static RegistryFileWriter getInstance()
    {
        return instance;
    }

    public void write(ProductRegistry registry, File file)
    {
        try
        {
            // getAbsoluteFile gives even a bare file name a parent folder, so getParentFile is not
            // null here.
            file.getAbsoluteFile().getParentFile().mkdirs();
            XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(file)));
            encoder.writeObject(registry);
            encoder.close();
        }
        catch (IOException e)
        {
            InstallerLog.error("Could not write the product registry " + file + ": " + e.getMessage());
        }
    }
}

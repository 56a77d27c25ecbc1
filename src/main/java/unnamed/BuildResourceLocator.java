/*
 * Resolves a resource name to an absolute path inside the folder that
 * ZGUtil.getResourceDirectory() gives, throwing FileNotFoundException when that folder is null or
 * the file is not in it.
 */
package unnamed;

import com.zerog.util.ZGUtil;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Finds the files a build takes from the product's resource folder.
 */
public class BuildResourceLocator
{
    public static String locate(String resourceName) throws FileNotFoundException
    {
        File folder = ZGUtil.getResourceDirectory();
        File file = folder == null ? null : new File(folder, resourceName);
        if (file == null || !file.exists())
        {
            throw new FileNotFoundException("Build resource not found: " + resourceName);
        }
        return file.getAbsolutePath();
    }
}

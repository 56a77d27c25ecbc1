package unnamed;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.util.zip.ZipCreator;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Puts the support files of a piece into the installer's custom code at build time.
 */
public class ZipResources
{
    /**
     * Adds the file: the classes and resources of a jar or zip are added themselves, so that they
     * are on the installer's class path; any other file goes in under its name. A failure is
     * reported as a build error of the piece.
     */
    public static void addToZip(ZipCreator zipCreator, InstallPiece piece, String dir, String fileName)
    {
        // A failure is reported against this file's path, under dir.
        File file = new File(dir, fileName);
        try
        {
            // The lower-cased copy only picks out archives, so ".JAR" and ".Zip" count too;
            // entries are still added under fileName as given.
            String name = fileName.toLowerCase();
            if (!name.endsWith(".jar") && !name.endsWith(".zip"))
            {
                zipCreator.addFile(fileName, file);
                return;
            }
            try (ZipFile zip = new ZipFile(file))
            {
                Enumeration entries = zip.entries();
                while (entries.hasMoreElements())
                {
                    ZipEntry entry = (ZipEntry) entries.nextElement();
                    // Directory entries are skipped, and so is the archive's own manifest,
                    // whatever its case.
                    if (!entry.isDirectory() && !entry.getName().equalsIgnoreCase("META-INF/MANIFEST.MF"))
                    {
                        zipCreator.addEntry(entry.getName(), zip.getInputStream(entry));
                    }
                }
            }
        }
        catch (IOException e)
        {
            // The failure goes to the build report and is not rethrown, so the build carries on.
            BuildMessageReporter.getInstance().reportError(piece.getVisualName(), file.getPath(), null, e.getMessage());
        }
    }
}

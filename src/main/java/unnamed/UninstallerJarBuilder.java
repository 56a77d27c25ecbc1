/*
 * The constructor does most of the work: it gathers names from the manifests and resources, then
 * copies matching entries from each class zip. It then copies every custom code entry and the
 * extra entries, all into one ZipOutputStream. Callers then add the script and must call finish,
 * which writes the log entry and completes the archive. Because a name already written is skipped,
 * the order of steps sets precedence: class zips, then custom code, then extras, then the script.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Writes the uninstaller's jar: the runtime classes that the manifests name, taken from the
 * installer's class zips, the resources named, every entry of the custom code zips, the extra
 * entries (uninstaller.properties) and the uninstaller's script. A manifest line names an entry,
 * or with a trailing '/' every entry below a folder; lines starting with '#' are comments.
 */
public class UninstallerJarBuilder
{
    private ZipOutputStream out;
    /**
     * Names of entries already in the jar; addEntry checks it, so a repeated name is skipped and
     * never reaches putNextEntry twice.
     */
    private Vector written = new Vector();
    private String logProperty;

    public UninstallerJarBuilder(OutputStream stream, File[] classZips, InputStream[] manifests, String[] resources,
            ZipFile[] customCode, InputStream[] extraEntries, String[] extraEntryNames) throws IOException
    {
        out = new ZipOutputStream(stream);
        Vector names = new Vector();
        for (int i = 0; i < manifests.length; i++)
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(manifests[i], "UTF-8"));
            for (String line = reader.readLine(); line != null; line = reader.readLine())
            {
                // The '#' test runs on the untrimmed line, so an indented "  #x" is trimmed and
                // kept as the name "#x".
                if (line.trim().length() > 0 && !line.startsWith("#"))
                {
                    names.addElement(line.trim());
                }
            }
        }
        for (int i = 0; i < resources.length; i++)
        {
            // Resource names are kept untrimmed and match through isNamed like manifest lines,
            // including the trailing '/' form.
            names.addElement(resources[i]);
        }
        // A null array copies no runtime classes; each zip opened here is closed even when copying
        // fails.
        for (int i = 0; classZips != null && i < classZips.length; i++)
        {
            ZipFile zip = new ZipFile(classZips[i]);
            try
            {
                copyEntries(zip, names);
            }
            finally
            {
                zip.close();
            }
        }
        for (int i = 0; customCode != null && i < customCode.length; i++)
        {
            // A null name list copies every file entry; these ZipFiles come from the caller and
            // are not closed here.
            copyEntries(customCode[i], null);
        }
        for (int i = 0; i < extraEntries.length; i++)
        {
            // Name i pairs with stream i, so extraEntryNames needs at least as many elements as
            // extraEntries.
            addEntry(extraEntryNames[i], extraEntries[i]);
        }
    }

    /**
     * Pure Java uninstallers log under this name; it goes into uninstaller-log.properties.
     */
    public void setLogProperty(String name)
    {
        this.logProperty = name;
    }

    public void addScript(SerializedScript script) throws IOException
    {
        InputStream in = new FileInputStream(script.getFile());
        try
        {
            // The entry takes only the script file's name, at the jar's root, and is dropped if
            // that name is already written.
            addEntry(script.getFile().getName(), in);
        }
        finally
        {
            in.close();
        }
    }

    public void finish() throws IOException
    {
        if (logProperty != null)
        {
            // Example: setLogProperty("uninst") gives an entry whose content is "log=uninst" and a
            // newline; setLogProperty must come before finish.
            addEntry("uninstaller-log.properties", new java.io.ByteArrayInputStream(("log=" + logProperty + "\n").getBytes("UTF-8")));
        }
        // finish writes the zip's directory but leaves the wrapped stream open; no entries can
        // follow it.
        out.finish();
    }

    private void copyEntries(ZipFile zip, Vector names) throws IOException
    {
        Enumeration entries = zip.entries();
        while (entries.hasMoreElements())
        {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            // Folder entries are never copied; the jar holds files only, their folder paths kept
            // in their names.
            if (!entry.isDirectory() && (names == null || isNamed(entry.getName(), names)))
            {
                InputStream in = zip.getInputStream(entry);
                try
                {
                    addEntry(entry.getName(), in);
                }
                finally
                {
                    in.close();
                }
            }
        }
    }

    private static boolean isNamed(String entryName, Vector names)
    {
        for (int i = 0; i < names.size(); i++)
        {
            String name = (String) names.elementAt(i);
            // Example: "com/x/" matches "com/x/A.class" and "com/x/y/B.class", while
            // "com/x/A.class" matches only itself.
            if (name.endsWith("/") ? entryName.startsWith(name) : entryName.equals(name))
            {
                return true;
            }
        }
        return false;
    }

    private void addEntry(String name, InputStream in) throws IOException
    {
        if (written.contains(name))
        {
            return;
        }
        written.addElement(name);
        out.putNextEntry(new ZipEntry(name));
        in.transferTo(out);
        out.closeEntry();
    }
}

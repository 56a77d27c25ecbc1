/*
 * The constructor checks that the invoker and launcher are files and stores the settings;
 * replaceText queues text pairs, and build writes the output. build copies the invoker's bytes
 * unchanged, then wraps the same file stream in a zip so the archive follows them directly. One
 * written-name set is shared by every add call, so the first file given a name is kept and later
 * ones are skipped. Replacements must be queued before build, since they are applied while entries
 * are written.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a self-extracting Windows installer: the invoker (the self-extractor) followed by a zip
 * archive of the installer. Each source goes into the archive under the name of its target folder,
 * or, without a target, at the archive's root (a folder's contents there); the launcher joins
 * them, and the VM, when there is one, as vm.zip. The text replacements apply to the launcher
 * properties (.lax) and other properties files. The archive's comment carries the build stamps.
 */
public class Win32ExeBuilder
{
    private InstallerFile[] sources;
    private InstallerFile[] targetDirectories;
    private String sourceStamp;
    private InstallerFile launcher;
    private String outputStamp;
    private InstallerFile output;
    private InstallerFile invoker;
    private InputStream vm;
    /**
     * Used for every copy; with size zero, read returns 0 at once and nothing is copied.
     */
    private int bufferSize;
    private Vector replacements = new Vector();

    public Win32ExeBuilder(InstallerFile[] sources, InstallerFile[] targetDirectories, String sourceStamp, InstallerFile launcher, String outputStamp,
            InstallerFile output, InstallerFile invoker, InputStream vm, int bufferSize) throws FileNotFoundException
    {
        if (!invoker.isFile())
            throw new FileNotFoundException(invoker.getPath());
        if (!launcher.isFile())
            throw new FileNotFoundException(launcher.getPath());
        this.sources = sources;
        this.targetDirectories = targetDirectories;
        this.sourceStamp = sourceStamp;
        this.launcher = launcher;
        this.outputStamp = outputStamp;
        this.output = output;
        this.invoker = invoker;
        this.vm = vm;
        this.bufferSize = bufferSize;
    }

    public void replaceText(String text, String replacement)
    {
        // Pairs apply in the order added, each to the previous result: ("A","B") then ("B","C")
        // turns "A" into "C".
        replacements.add(new String[] { text, replacement });
    }

    public void build() throws IOException
    {
        output.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(output))
        {
            try (InputStream in = new FileInputStream(invoker))
            {
                // The invoker goes first and unchanged; the zip data starts right after its last
                // byte.
                copy(in, out);
            }
            // Not closed on its own: finish completes the archive and the outer try closes the
            // file stream.
            ZipOutputStream zip = new ZipOutputStream(out);
            Set written = new HashSet();
            // Source i pairs with target i, so targetDirectories needs at least as many elements
            // as sources.
            for (int i = 0; i < sources.length; i++)
            {
                // Example: target "lib" and source "a.jar" give "lib/a.jar"; no target and folder
                // "res" put res's children at the root; no target and file "x.txt" give "x.txt".
                String prefix = targetDirectories[i] == null ? "" : targetDirectories[i].getName() + "/";
                if (targetDirectories[i] == null && sources[i].isDirectory())
                    addChildren(zip, written, sources[i], prefix);
                else
                    add(zip, written, sources[i], prefix + sources[i].getName());
            }
            // Added after every source, so a source entry with the launcher's name wins and the
            // launcher is skipped.
            add(zip, written, launcher, launcher.getName());
            if (vm != null)
            {
                zip.putNextEntry(new ZipEntry("vm.zip"));
                // The VM stream is read to its end but not closed here.
                copy(vm, zip);
                zip.closeEntry();
            }
            // Stamps "s1" and "o1" give the comment "s1 o1".
            zip.setComment(sourceStamp + " " + outputStamp);
            zip.finish();
        }
    }

    private void addChildren(ZipOutputStream zip, Set written, File folder, String prefix) throws IOException
    {
        String[] names = folder.list();
        for (int i = 0; names != null && i < names.length; i++)
        {
            add(zip, written, new File(folder, names[i]), prefix + names[i]);
        }
    }

    private void add(ZipOutputStream zip, Set written, File file, String name) throws IOException
    {
        if (file.isDirectory())
        {
            // Folders get no entry of their own; their files carry the folder path in their names.
            addChildren(zip, written, file, name + "/");
            return;
        }
        // Set.add returns false for a name already present, so the first file written under a name
        // is kept.
        if (!written.add(name))
            return;
        zip.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file))
        {
            if (name.endsWith(".lax") || name.endsWith(".properties"))
            {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                copy(in, bytes);
                // ISO-8859-1 maps each byte to one char and back, so bytes that no replacement
                // touches come out unchanged whatever the file's real encoding.
                String text = bytes.toString("ISO-8859-1");
                for (int i = 0; i < replacements.size(); i++)
                {
                    String[] replacement = (String[]) replacements.elementAt(i);
                    text = text.replace(replacement[0], replacement[1]);
                }
                zip.write(text.getBytes("ISO-8859-1"));
            }
            else
            {
                copy(in, zip);
            }
        }
        zip.closeEntry();
    }

    private void copy(InputStream in, OutputStream out) throws IOException
    {
        byte[] buffer = new byte[bufferSize];
        // Stops when read returns 0 or -1.
        for (int n; (n = in.read(buffer)) > 0; )
        {
            out.write(buffer, 0, n);
        }
    }
}

package unnamed;

import com.zerog.ia.designer.build.ApplianceBuildConfiguration;
import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.designer.build.BuildSettings;
import com.zerog.ia.designer.util.DesignerUtil;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.HierarchicalScriptObject;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.ia.installer.util.magicfolders.InstallDirMF;
import com.zerog.ia.script.NameManager;

import java.awt.Frame;

import javax.swing.JFrame;
import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.zip.ZipFile;


/**
 * Loads and saves a project file (.iap_xml) for the designer. There is one store per open
 * installer; the objects that watch it are told after each save.
 */
public class ProjectStore extends Observable
{
    /** The project script inside a merge module. */
    public static final String MERGE_MODULE_SCRIPT = "InstallScript.iap_xml";

    /**
     * One store per installer, keyed by the installer; every access holds the class lock, which
     * close takes too.
     */
    private static Hashtable stores = new Hashtable();

    private Installer installer;
    private Vector resources;

    private ProjectStore(Installer installer)
    {
        this.installer = installer;
    }

    public static synchronized ProjectStore forInstaller(Installer installer)
    {
        ProjectStore store = (ProjectStore) stores.get(installer);
        // Only a missing store is made; an existing one is reused.
        return store != null ? store : newForInstaller(installer);
    }

    /**
     * A new store for the installer, e.g. after it was given a new project file.
     */
    public static synchronized ProjectStore newForInstaller(Installer installer)
    {
        ProjectStore store = new ProjectStore(installer);
        // Replaces any earlier store for the installer; the old one is no longer found, though it
        // keeps its observers.
        stores.put(installer, store);
        return store;
    }

    /**
     * Closes every store, when the designer quits.
     */
    public static synchronized void shutdown()
    {
        // Copied first because close removes each store from the table being walked.
        Vector all = new Vector(stores.values());
        for (int i = 0; i < all.size(); i++)
        {
            ((ProjectStore) all.elementAt(i)).close();
        }
    }

    /**
     * Reads the project file. Its folder becomes the project's access path, and when asked the
     * ids of its objects are registered so that new objects do not take them. A file that cannot
     * be read gives null; when asked the reason is reported. A merge module (.iam.zip) gives the
     * project its archive holds, to be saved as the .iap_xml beside it.
     */
    public static Installer loadProjectFile(Frame owner, File file, boolean reportErrors, boolean registerNames)
    {
        try
        {
            boolean mergeModule = new ProjectFileRef(file.getPath()).isMergeModule();
            // For a merge module the project file is the .iap_xml beside the archive, named from
            // the archive's name.
            File projectFile = mergeModule ? new File(file.getParentFile(), DesignerUtil.formatProjectFilename(file.getName()) + ".iap_xml") : file;
            ZGPathManager.getInstance().setProjectFile(projectFile);
            ZipFile zip = mergeModule ? new ZipFile(file) : null;
            // An archive without InstallScript.iap_xml fails here, and the load gives null.
            InputStream in = mergeModule ? zip.getInputStream(zip.getEntry(MERGE_MODULE_SCRIPT)) : new BufferedInputStream(new FileInputStream(file));
            Installer installer;
            try
            {
                installer = readInstaller(in);
            }
            finally
            {
                // The stream is closed before the archive it was read from.
                in.close();
                if (zip != null)
                {
                    zip.close();
                }
            }
            // Even for a merge module the installer gets the .iap_xml path, so a save writes
            // beside the archive, not into it.
            installer.setProjectFile(projectFile);
            // Just loaded, so nothing is yet unsaved.
            installer.setSaveDirty(false);
            if (registerNames)
            {
                NameManager.getInstance().resetAllReferenceIDs(installer);
            }
            // Each successful load gets a fresh store, without observers.
            newForInstaller(installer);
            return installer;
        }
        catch (Exception e)
        {
            // Any failure, including a script that is not an installer, gives null instead of an
            // exception.
            if (reportErrors)
            {
                ErrorLog.log("Could not load the project " + file + ": " + e.getMessage(), e);
            }
            return null;
        }
    }

    public static Installer loadProject(Frame owner, ProjectFileRef ref, boolean reportErrors, boolean registerNames)
    {
        return loadProjectFile(owner, ref.getFile(), reportErrors, registerNames);
    }

    /**
     * Reads an installer script and links its pieces: installer, visual parents, install parents
     * and rule containers. The project's install folder becomes the one MagicFolder.get gives.
     */
    public static Installer readInstaller(InputStream in) throws IOException
    {
        Object object = readObject(in);
        if (!(object instanceof Installer))
        {
            throw new IOException("not an installer script");
        }
        Installer installer = (Installer) object;
        // Linked from the root down, so every piece gets this installer.
        link(installer, installer);
        // The script's install folder must be an InstallDirMF, or the cast throws.
        installer.setInstallDir((InstallDirMF) installer.getInstallDir());
        return installer;
    }

    private static Object readObject(InputStream in) throws IOException
    {
        final Vector problems = new Vector();
        // Decoding errors are collected rather than printed, so one bad element fails the whole
        // read.
        XMLDecoder decoder = new XMLDecoder(in, null, new ExceptionListener()
        {
            public void exceptionThrown(Exception e)
            {
                problems.addElement(e);
            }
        });
        Object object;
        try
        {
            object = decoder.readObject();
        }
        catch (RuntimeException e)
        {
            // Runtime errors from the decoder reach callers as IOException.
            throw new IOException("not a script: " + e.getMessage());
        }
        finally
        {
            decoder.close();
        }
        if (!problems.isEmpty())
        {
            // Only the first problem is reported; it is kept as the cause.
            Exception first = (Exception) problems.firstElement();
            throw new IOException("error in script: " + first, first);
        }
        return object;
    }

    private static void link(InstallPiece piece, Installer installer)
    {
        // Each piece gets the installer and links its direct children before the recursion goes
        // deeper.
        piece.setInstaller(installer);
        Enumeration e = piece.getVisualChildren();
        while (e.hasMoreElements())
        {
            InstallPiece child = (InstallPiece) e.nextElement();
            child.setVisualParent(piece);
        }
        e = piece.getInstallChildren();
        while (e.hasMoreElements())
        {
            ((HierarchicalScriptObject) e.nextElement()).addInstallParent(piece);
        }
        e = piece.getRules();
        while (e.hasMoreElements())
        {
            ((Rule) e.nextElement()).setContainer(piece);
        }
        e = piece.getAllChildren();
        while (e.hasMoreElements())
        {
            link((InstallPiece) e.nextElement(), installer);
        }
    }

    /**
     * A copy of the object and everything it holds, made by writing it out and reading it back.
     * The copies carry no reference ids, so they take new ones.
     */
    public static Object copyObject(Object object)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ScriptWriter.write(object, bytes, false);
        try
        {
            Object copy = readObject(new ByteArrayInputStream(bytes.toByteArray()));
            if (copy instanceof InstallPiece)
            {
                // The pieces of the copy are linked to each other but given a null installer.
                link((InstallPiece) copy, null);
            }
            return copy;
        }
        catch (IOException e)
        {
            // A copy that cannot be read back fails with an unchecked exception.
            throw new IllegalStateException("could not copy " + object + ": " + e.getMessage());
        }
    }

    /**
     * The project's build settings; every installer has them from its constructor.
     */
    public BuildSettings getBuildSettings()
    {
        return (BuildSettings) installer.getBuildSettings();
    }

    /**
     * Builds the configurations (or, with none, the given one) of the project into their output
     * folders on a thread of its own, which it returns started; the progress follows the build
     * and gets its result. With showProgress a progress dialog over the owner shows it too.
     */
    public Thread startBuild(JFrame owner, BuildProgress progress, boolean showProgress, Vector configurations, BuildConfiguration configuration)
    {
        return BuildManager.startBuild(installer, owner, progress, showProgress, configurations, configuration);
    }

    /**
     * The build configuration chosen in the designer is saved with the project.
     */
    public void setBuildConfiguration(BuildConfiguration configuration)
    {
        // Null is ignored, and a configuration equal to one already listed is not added twice.
        if (configuration != null && !installer.getBuildConfigurations().contains(configuration))
        {
            installer.getBuildConfigurations().addElement(configuration);
        }
    }

    public void setApplianceConfiguration(ApplianceBuildConfiguration configuration)
    {
        setBuildConfiguration(configuration);
    }

    /**
     * Notes the files the project takes from its own folder, which the next saveAs copies beside
     * the copy of the project.
     */
    public void collectResources()
    {
        // Started afresh on each call, so only the latest collection is copied.
        resources = new Vector();
        Vector roots = new Vector();
        roots.addElement(installer);
        roots.addElement(installer.getPreInstallActions());
        roots.addElement(installer.getPostInstallActions());
        roots.addElement(installer.getPreUninstallActions());
        roots.addElement(installer.getPostUninstallActions());
        // Each of the five roots is walked as a tree of its own.
        for (int i = 0; i < roots.size(); i++)
        {
            Enumeration e = new InstallTreeModel(roots.elementAt(i)).pieces();
            while (e.hasMoreElements())
            {
                Object piece = e.nextElement();
                // Only sources under the project folder are noted; sources elsewhere are not
                // copied.
                if (piece instanceof FileAction && ((FileAction) piece).getRawSourcePath() != null
                        && ((FileAction) piece).getRawSourcePath().startsWith(ZGPathManager.PROJECT_DIR))
                {
                    FileAction action = (FileAction) piece;
                    // The path relative to the project folder: a raw source path of PROJECT_DIR +
                    // "/img" and a source name "logo.png" give "/img/logo.png".
                    resources.addElement(action.getRawSourcePath().substring(ZGPathManager.PROJECT_DIR.length()) + "/" + action.getSourceName());
                }
            }
        }
    }

    /**
     * After the project was changed outside the designer's tasks (by an import): it is written to
     * its file, which the window then opens; when asked the observers are told.
     */
    public void refreshProject(Frame owner, boolean notify)
    {
        // Only saves; nothing here reopens the project.
        save(owner, notify);
    }

    public void addSaveObserver(Observer observer)
    {
        addObserver(observer);
    }

    public void removeSaveObserver(Observer observer)
    {
        deleteObserver(observer);
    }

    /**
     * Writes the project to its file. When asked, the observers are told, with the installer.
     * A failure is reported and leaves the project unsaved.
     */
    public boolean save(Frame owner, boolean notify)
    {
        // Writes to the installer's own project file and stamps the save date.
        return write(installer.getProjectFile(), true, notify);
    }

    /**
     * Writes a copy of the project to another file; the open project keeps its own file.
     */
    public boolean saveAs(Frame owner, File file, boolean notify)
    {
        // Resources are copied only when collectResources ran since the last saveAs.
        if (resources != null)
        {
            File from = installer.getProjectFile().getAbsoluteFile().getParentFile();
            File to = file.getAbsoluteFile().getParentFile();
            for (int i = 0; i < resources.size(); i++)
            {
                String path = (String) resources.elementAt(i);
                try
                {
                    File source = new File(from, path);
                    File target = new File(to, path);
                    // A file already at the target is never overwritten; a missing source is
                    // skipped.
                    if (source.isFile() && !target.exists())
                    {
                        target.getParentFile().mkdirs();
                        Files.copy(source.toPath(), target.toPath());
                    }
                }
                catch (IOException e)
                {
                    // A failed copy is logged, and the other resources and the save still go
                    // ahead.
                    ErrorLog.log("Could not copy " + path + ": " + e.getMessage(), e);
                }
            }
            // Cleared, so a further saveAs copies nothing until collectResources runs again.
            resources = null;
        }
        // Written as a copy: the save date is not stamped, and the installer keeps its project
        // file.
        return write(file, false, notify);
    }

    private boolean write(File file, boolean projectFile, boolean notify)
    {
        try
        {
            if (projectFile)
            {
                // Stamped before the write, so the written file carries it.
                getBuildSettings().setProjectSaveDate(new Date().toString());
            }
            ScriptWriter.writeScript(file, installer, projectFile);
        }
        catch (IOException e)
        {
            ErrorLog.log("Could not save the project " + file + ": " + e.getMessage(), e);
            return false;
        }
        // Observers are told only after a successful write.
        if (notify)
        {
            // Without setChanged, notifyObservers tells nobody.
            setChanged();
            notifyObservers(installer);
        }
        return true;
    }

    /**
     * Forgets the store when its project is closed.
     */
    public void close()
    {
        // Observers are dropped before the store is forgotten.
        deleteObservers();
        // The same class lock as the static methods that use the table.
        synchronized (ProjectStore.class)
        {
            stores.remove(installer);
        }
    }
}

/*
 * Drives the build of one configuration through build(). A temporary folder first receives the
 * installer data; then a builder for each enabled Windows or Mac target writes its installers from
 * that data. Each builder calls back into this manager through a BuildContext for folders,
 * archives, VM packs, logging and errors. The temp and InstallerData folders, the exported file
 * map, the open VM packs and the success flag are shared across those calls; reportError and
 * cancellation clear the flag. The InstallerData getters, the merge module and the builders all
 * need writeInstallerData to have run first. startBuild runs several configurations in sequence on
 * one thread.
 */
package unnamed;

import com.zerog.common.java.io.FileUtil;
import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.designer.build.BuildSettings;
import com.zerog.ia.designer.build.BuildTarget;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.dim.DIMReference;
import com.zerog.ia.installer.util.magicfolders.InstallDirMF;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.resources.ResourceAction;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.resources.BuildInfo;
import com.zerog.resources.MediaID;
import com.zerog.resources.Medias;
import com.zerog.resources.ZGBuildOutputStream;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;
import com.zerog.util.zip.ZipCreator;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.SwingUtilities;

/**
 * Builds one build configuration of a project into its output folder
 * (&lt;project&gt;_Build_Output/&lt;configuration&gt;, or the configuration's own location). It
 * first writes what every installer carries, the installer data: Execute.zip (the project as
 * InstallScript.iap_xml), IAClasses.zip (the installer's classes), the media (the project's files
 * in Disk&lt;n&gt;/InstData/Resource&lt;n&gt;.zip, spread over the configuration's media) with
 * InstalledMedias.properties and MediaFiles.properties. Then the builder of each enabled target
 * writes its installers. Errors, messages and the installers made go to the build log
 * (BuildLog.txt) and to the build's progress.
 */
public class BuildManager implements InstallLogger
{
    /**
     * Entry name of the script in Execute.zip and in the merge module, and also the name of the
     * temp file that writeMergeModule reads again.
     */
    public static final String INSTALL_SCRIPT_NAME = "InstallScript.iap_xml";
    /**
     * Written into laxmanifest.txt and into every .lax file made by writeInstallerProperties.
     */
    public static final String MAIN_CLASS = "com.zerog.ia.installer.Main";

    private Installer installer;
    private BuildConfiguration buildConfiguration;
    private BuildProgress progress;
    private File outputDirectory;
    private File tempDirectory;
    /**
     * Points to <temp>/installer/InstallerData and is null until writeInstallerData runs; every
     * archive getter below is built on it.
     */
    private InstallerFile installerDataDirectory;
    private File manifestDirectory;
    private BuildLogger buildLogger;
    /**
     * Set once at construction, so all targets of one build share the same stamp.
     */
    private String buildStamp = String.valueOf(System.currentTimeMillis());
    /**
     * Starts true and is only ever set to false, by reportError, by cancellation or by
     * setBuildSuccess(false); build() returns it.
     */
    private boolean succeeded = true;
    /**
     * Counts errors since the current target's builder started; build() resets it for each target,
     * and hasNoErrors reads it.
     */
    private int stepErrors;
    private String lastError = "";
    private int errorCode;
    private boolean installerCreated;
    /**
     * Maps a pack file name to its vm.properties; registerVmPack fills it and getVmExecutablePath
     * reads it.
     */
    private Hashtable vmPacks = new Hashtable();
    /**
     * Holds the zip files opened by extractStream. They stay open so that the returned streams
     * remain readable, and cleanupBuild closes them.
     */
    private Vector openArchives = new Vector();
    /**
     * Maps archive path to source path for the project files placed on the media. It is built in
     * writeInstallerData, handed to every action's zipTo, and read again by writeMergeModule.
     */
    private Hashtable exported;

    public BuildManager(Installer installer, BuildConfiguration buildConfiguration, BuildProgress progress)
    {
        this.installer = installer;
        this.buildConfiguration = buildConfiguration;
        this.progress = progress;
        // The output folder is resolved once here, by the static getOutputDirectory.
        this.outputDirectory = getOutputDirectory(installer, buildConfiguration);
    }

    /**
     * Builds the configurations (or the current one when none are given) one after the other in
     * a new thread, which it returns started. With showProgress a progress dialog over the owner
     * follows the build; closing it cancels the build.
     */
    public static Thread startBuild(final Installer installer, final Frame owner, final BuildProgress progress, boolean showProgress,
            Vector configurations, BuildConfiguration current)
    {
        // The configurations are copied into a new vector, so later changes to the caller's vector
        // do not reach the running build.
        final Vector toBuild = new Vector();
        if (configurations != null)
            toBuild.addAll(configurations);
        // The current configuration is only a fallback: when a non-empty list is given, it is
        // built only if it is in that list.
        if (toBuild.isEmpty() && current != null)
            toBuild.add(current);
        // No dialog is made when it is not asked for, when there is no owner, or when headless;
        // the build then reports only through progress.
        final ProgressDialog dialog = showProgress && owner != null && !GraphicsEnvironment.isHeadless()
                ? new ProgressDialog(owner, IAResourceBundle.getValue("Designer.Build.BuildInstaller.title"), "Designer.Build.BuildInstaller.preparing", 1)
                : null;
        if (dialog != null)
        {
            // closing the dialog cancels the build
            dialog.addWindowListener(new java.awt.event.WindowAdapter()
            {
                public void windowClosing(java.awt.event.WindowEvent e)
                {
                    progress.cancel();
                }
            });
            // Each progress change is posted to the event thread, because the build updates
            // progress from its own thread.
            progress.addObserver((observable, argument) -> SwingUtilities.invokeLater(() -> {
                dialog.setProgressText(progress.getStatus());
                dialog.progressBar.setValue(progress.getPercent());
            }));
            SwingUtilities.invokeLater(dialog::show);
        }
        Thread thread = new Thread(() -> {
            boolean ok = true;
            for (int i = 0; i < toBuild.size() && !progress.isCancelled(); i++)
            {
                // Each configuration gets a fresh manager. A cancel stops the loop before the next
                // one starts, and once any build fails, ok stays false while the rest still build.
                ok &= new BuildManager(installer, (BuildConfiguration) toBuild.elementAt(i), progress).build();
            }
            // Cancellation outranks failure: one failed configuration followed by a cancel gives
            // CANCELLED.
            progress.setResult(progress.isCancelled() ? BuildProgress.CANCELLED : ok ? BuildProgress.SUCCEEDED : BuildProgress.FAILED);
            if (dialog != null)
                SwingUtilities.invokeLater(dialog::dispose);
        }, "Build");
        thread.start();
        return thread;
    }

    /**
     * The folder a configuration is built into.
     */
    public static File getOutputDirectory(Installer installer, BuildConfiguration configuration)
    {
        String location = configuration.getBuildOutputLocation();
        File base;
        // A configured location is path-substituted and used as the base; a blank or
        // whitespace-only location counts as none.
        if (location != null && location.trim().length() > 0)
        {
            base = new File(ZGPathManager.getInstance().getSubstitutedFilePath(location));
        }
        else
        {
            // Without a saved project file the name is "project" with no parent folder, so the
            // output lands in project_Build_Output relative to the working folder.
            File project = installer.getProjectFile() != null ? installer.getProjectFile().getAbsoluteFile() : new File("project");
            String name = project.getName();
            // The name is cut at the first dot, not the last: My.App.iap_xml gives My, and so the
            // folder My_Build_Output.
            if (name.indexOf('.') > 0)
                name = name.substring(0, name.indexOf('.'));
            // the name is cut as the merge-module import expects it
            if (name.length() > 36)
                name = name.substring(0, 36);
            base = new File(project.getParentFile(), name + "_Build_Output");
        }
        // For example, C:/proj/Setup.iap_xml gives C:/proj/Setup_Build_Output/<formatted
        // configuration name>.
        return new File(base, configuration.getFormattedName());
    }

    /**
     * Builds the configuration; true when every installer was built.
     */
    public boolean build()
    {
        // Makes this manager the current build for BuildMessages; the finally block clears it
        // whatever the outcome.
        BuildMessages.setCurrentBuild(this);
        try
        {
            // Everything writeInstallerData produces lives in this fresh temp folder, which the
            // finally block deletes.
            tempDirectory = Files.createTempDirectory("build").toFile();
            makeDirectories(outputDirectory);
            // The logger exists only from this point; messages sent earlier go straight to
            // progress, through addBuildMessage.
            buildLogger = new BuildLogger(new File(outputDirectory, "BuildLog.txt"), progress);
            addBuildMessage(IAResourceBundle.getValue("Designer.Build.BuildInstaller.building") + " " + buildConfiguration.getName()
                    + " -> " + outputDirectory.getAbsolutePath());
            progress.setStatus(IAResourceBundle.getValue("Designer.Build.BuildInstaller.preparing"), 0);
            // DIM references are expanded into a copy of the project, and that copy replaces
            // installer for the rest of this build. Errors reported during the import clear
            // succeeded.
            if (!installer.getDIMReferences().isEmpty())
                installer = expandDimReferences();
            // A failed DIM import stops the build before any installer data or output is written.
            if (!succeeded)
            {
                progress.setStatus(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildFailure"), 100);
                return false;
            }
            writeInstallerData();
            // Must follow writeInstallerData, which leaves behind the script file and the exported
            // map that the merge module reads.
            if (buildConfiguration.getBuildDistribution().isWantMergeModule())
                writeMergeModule();
            // Only targets that build with or without a VM are collected, so the progress share is
            // divided among those alone.
            Vector targets = new Vector();
            Enumeration e = buildConfiguration.getBuildTargets().elements();
            while (e.hasMoreElements())
            {
                BuildTarget target = (BuildTarget) e.nextElement();
                if (target.getBuildNoVM() || target.getBuildWithVM())
                    targets.add(target);
            }
            for (int i = 0; i < targets.size(); i++)
            {
                // Cancellation is checked between targets; a builder stops midway only if it calls
                // checkCancelled itself.
                checkCancelled();
                BuildTarget target = (BuildTarget) targets.elementAt(i);
                // Targets share the range from 10 to 100 percent: with three targets, they start
                // at 10, 40 and 70.
                progress.setStatus(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildingTarget") + " " + target.getTargetDescription(),
                        10 + 90 * i / targets.size());
                InstallerBuilder builder = createBuilder(target);
                if (builder != null)
                {
                    // Resets the count for each target, so hasNoErrors tells a builder about its
                    // own errors only.
                    stepErrors = 0;
                    // An exception thrown by a builder reaches the catch below, which ends the
                    // whole build and skips the remaining targets.
                    builder.build();
                }
            }
            // The status follows succeeded, which errors reported by earlier targets may already
            // have cleared.
            progress.setStatus(IAResourceBundle.getValue(succeeded ? "Designer.Build.BuildInstaller.buildSuccess" : "Designer.Build.BuildInstaller.buildFailure"), 100);
        }
        catch (BuildCancelledException e)
        {
            succeeded = false;
            addBuildMessage(IAResourceBundle.getValue("Designer.Build.BuildInstaller.cancelled"));
            progress.setStatus(IAResourceBundle.getValue("Designer.Build.BuildInstaller.cancelled"), progress.getPercent());
        }
        catch (Exception e)
        {
            // Any other exception is reported, which clears succeeded; it is not rethrown, so
            // build() still returns normally.
            reportError(e, IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildFailure") + ": " + e);
        }
        finally
        {
            // VM packs are closed before the temp folder is removed. tempDirectory is null if
            // creating it failed, and deleteTree accepts null.
            cleanupBuild();
            deleteTree(tempDirectory);
            // The logger is null when the output folder or the log file could not be made.
            if (buildLogger != null)
                buildLogger.close();
            BuildMessages.setCurrentBuild(null);
        }
        return succeeded;
    }

    private InstallerBuilder createBuilder(BuildTarget target)
    {
        // Each target writes into its own subfolder of the configuration's output folder.
        InstallerFile directory = new InstallerFile(outputDirectory, target.getOutputDir());
        String name = installer.getInstallerInfoData().getInstallerName();
        // A platform without a builder gets only a message, not an error, so it does not fail the
        // build.
        if (target.getPlatformType() != BuildTarget.WINDOWS_BUILD_PLATFORM && target.getPlatformType() != BuildTarget.MAC_BUILD_PLATFORM)
        {
            addBuildMessage(target.getTargetDescription() + ": " + IAResourceBundle.getValue("Designer.Build.BuildInstaller.noBuilder"));
            return null;
        }
        // A missing resource folder, unlike an unsupported platform, is reported as an error and
        // fails the build.
        if (getResourceDirectory() == null)
        {
            reportError(null, target.getTargetDescription() + ": " + IAResourceBundle.getValue("Designer.Build.BuildInstaller.noResourceFolder"));
            return null;
        }
        // The BuildContext wraps this manager, and the builder uses it to reach the archives, the
        // logging and error reporting.
        if (target.getPlatformType() == BuildTarget.WINDOWS_BUILD_PLATFORM)
            return new Win32BuildStep(target, name, new BuildContext(this), directory, buildConfiguration);
        return new MacOSXInstallerBuilder(target, name, new BuildContext(this), directory, buildConfiguration);
    }

    /**
     * Writes the installer data in the build's temporary folder: the media, Execute.zip,
     * IAClasses.zip and the manifests.
     */
    private void writeInstallerData() throws IOException, BuildCancelledException
    {
        // InstallerData gets a parent of its own in temp, so getBuildTemplate can hand that parent
        // over whole.
        installerDataDirectory = new InstallerFile(new File(tempDirectory, "installer"), "InstallerData");
        makeDirectories(installerDataDirectory);
        // Media are split only for CD-ROM distributions; otherwise the handler is given null.
        Medias medias = buildConfiguration.getBuildDistribution().isWantCdRomInstaller() ? buildConfiguration.getBuildDistribution().getSuggestedMedias() : null;
        BuildMediaHandler media = new BuildMediaHandler(installerDataDirectory.getPath(), medias);
        MediaSizeTracker sizes = MediaSizeTracker.getInstance();
        // The tracker is a shared instance, so it is reset here to keep sizes from an earlier
        // build from carrying over.
        sizes.reset();
        MediaID current = media.getCurrentMediaId();
        exported = new Hashtable();
        Enumeration actions = installer.getChildrenOfType(FileAction.class);
        while (actions.hasMoreElements())
        {
            FileAction action = (FileAction) actions.nextElement();
            // Actions without a source name are skipped without any message.
            if (action.getSourceName() == null || action.getSourceName().length() == 0)
                continue;
            checkCancelled();
            File source = new File(action.makeSourcePath());
            String archivePath = action.makeZipArchivePath();
            // a folder's files are packed by their own actions, and a source in two pieces once
            if (action instanceof InstallDirectory || exported.containsKey(archivePath))
                continue;
            // A missing source is reported and skipped, so the scan goes on and lists every
            // missing file before the build fails.
            if (!source.isFile())
            {
                reportError(null, IAResourceBundle.getValue("Designer.Build.BuildInstaller.sourceMissing") + " " + source);
                continue;
            }
            // current carries over from file to file, so the media fill in the order the actions
            // come.
            current = assignMedia(media, current, source, archivePath);
            sizes.registerMedia(archivePath, source.length(), current.toString());
            exported.put(archivePath, source.getPath());
        }
        // what the actions add to the installer's archive themselves goes on the media too
        File zipped = new File(tempDirectory, "zipTo.zip");
        // The FileActions write first and the ResourceActions after them, all into one temporary
        // zip that is unpacked below; each action also receives the exported map.
        try (ZGBuildOutputStream out = new ZGBuildOutputStream(new FileOutputStream(zipped)))
        {
            actions = installer.getChildrenOfType(FileAction.class);
            while (actions.hasMoreElements())
            {
                ((FileAction) actions.nextElement()).zipTo(out, exported);
            }
            actions = installer.getChildrenOfType(ResourceAction.class);
            while (actions.hasMoreElements())
            {
                ((ResourceAction) actions.nextElement()).zipTo(out, exported);
            }
        }
        try (ZipFile zip = new ZipFile(zipped))
        {
            Enumeration entries = zip.entries();
            while (entries.hasMoreElements())
            {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                // Each entry is unpacked to <temp>/zipTo, so it becomes a real file whose length
                // assignMedia can measure and the media handler can take.
                File file = new File(tempDirectory, "zipTo/" + entry.getName());
                file.getParentFile().mkdirs();
                Files.copy(zip.getInputStream(entry), file.toPath());
                current = assignMedia(media, current, file, entry.getName());
                sizes.registerMedia(entry.getName(), file.length(), current.toString());
            }
        }
        Vector entries = new Vector();
        // Walks disks and spans upward from 1 until the handler has no entry. For example, disk 1
        // with spans 1 and 2 plus disk 2 with one span lists (1,1), (1,2), (2,1); a gap ends the
        // walk.
        for (long disk = 1; media.getMediaEntry(new MediaID(current.getInstallerId(), disk, 1L)) != null; disk++)
        {
            MediaEntry entry;
            for (long span = 1; (entry = media.getMediaEntry(new MediaID(current.getInstallerId(), disk, span))) != null; span++)
                entries.add(entry);
        }
        // The listing is stored only after every file has been placed, so it reflects the final
        // spans.
        MediaRegistry.store(entries, installerDataDirectory);

        // The script stays in temp under its entry name, and writeMergeModule reads it from there
        // again.
        File script = new File(tempDirectory, INSTALL_SCRIPT_NAME);
        ScriptWriter.writeScript(script, installer, false);
        // MediaSizes.txt is serialized only after both loops have registered every file, so it
        // covers the action-zipped files too.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(getExecuteArchive())))
        {
            addEntry(out, INSTALL_SCRIPT_NAME, new FileInputStream(script));
            addEntry(out, "MediaSizes.txt", sizes.serialize(false));
        }
        writeRuntimeClasses(getIAClassesZip());

        // the uninstaller that the installer makes finds the manifests beside the installer's archives
        manifestDirectory = installerDataDirectory;
        // If the uninstallmanifest.txt resource is missing, an empty file is still written under
        // that name.
        InputStream uninstallManifest = ZGUtil.getInputStream("uninstallmanifest.txt");
        Files.copy(uninstallManifest != null ? uninstallManifest : new java.io.ByteArrayInputStream(new byte[0]),
                new File(manifestDirectory, "uninstallmanifest.txt").toPath());
        // The file holds two lines: lax.main.class=com.zerog.ia.installer.Main and
        // lax.main.method=main.
        Files.write(new File(manifestDirectory, "laxmanifest.txt").toPath(), ("lax.main.class=" + MAIN_CLASS + "\nlax.main.method=main\n").getBytes("UTF-8"));
    }

    /**
     * A copy of the project in which each DIM reference has become the install pieces of its DIM
     * (DimImporter), in the component that holds the reference; a DIM that cannot is an error.
     */
    private Installer expandDimReferences() throws IOException
    {
        // The copy is made by writing the project out and reading it back, so the DIM imports land
        // in the copy and leave the open project's components as they were.
        File script = new File(tempDirectory, "Expanded.iap_xml");
        ScriptWriter.writeScript(script, installer, false);
        Installer copy;
        try (InputStream in = new FileInputStream(script))
        {
            copy = ProjectStore.readInstaller(in);
        }
        // reading the copy registered its install folder: the project takes its own back
        installer.setInstallDir((InstallDirMF) installer.getInstallDir());
        copy.setProjectFile(installer.getProjectFile());
        for (int i = 0; i < copy.getDIMReferences().size(); i++)
        {
            DIMReference reference = (DIMReference) copy.getDIMReferences().elementAt(i);
            Enumeration parents = reference.getInstallParents();
            // A reference that names no install parent goes into the copy's first install
            // component.
            Object parent = parents.hasMoreElements() ? parents.nextElement() : copy.getInstallComponents().nextElement();
            // this is passed as the importer's logger, so its messages reach the build log and its
            // exceptions count as build errors.
            new DimImporter(copy, (InstallComponent) parent, reference, this).importDim();
        }
        return copy;
    }

    /**
     * As the InstallLogger, plain messages go to the build log only.
     */
    public void logMessage(String message)
    {
        addBuildMessage(message);
    }

    /**
     * Exceptions handed to the logger fail the build through reportError.
     */
    public void logException(String message, Exception e)
    {
        reportError(e, message + " " + e.getMessage());
    }

    /**
     * The merge module, beside the configurations' folders: Merge_Modules/&lt;project&gt;.iam.zip
     * with the project as InstallScript.iap_xml and its files under their archive paths, which
     * another project merges in (DynamicMergeModule).
     */
    private void writeMergeModule() throws IOException
    {
        // Needs a saved project file. The name is cut at the first dot, as for the output folder
        // but without the 36-character limit: Setup.iap_xml gives Setup.iam.zip.
        String name = installer.getProjectFile().getName();
        // Merge_Modules sits beside the configurations' folders, so every configuration of the
        // project writes the same module file.
        File module = new File(outputDirectory.getParentFile(), "Merge_Modules/" + (name.indexOf('.') > 0 ? name.substring(0, name.indexOf('.')) : name) + ".iam.zip");
        makeDirectories(module.getParentFile());
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(module)))
        {
            addEntry(out, INSTALL_SCRIPT_NAME, new FileInputStream(new File(tempDirectory, INSTALL_SCRIPT_NAME)));
            // The entries follow Hashtable order, not the order of the actions; each source is
            // read from the path that exported recorded.
            Enumeration e = exported.keys();
            while (e.hasMoreElements())
            {
                String path = (String) e.nextElement();
                addEntry(out, path, new FileInputStream((String) exported.get(path)));
            }
        }
        addBuildMessage(IAResourceBundle.getValue("Designer.Build.BuildInstaller.mergeModule") + " " + module.getAbsolutePath());
    }

    /**
     * Puts a file on a media and gives the media it is on, where the next file goes: the current
     * disk while it has room, else the next disk when the file fits there, else a further span of
     * the current disk.
     */
    public static MediaID assignMedia(BuildMediaHandler media, MediaID current, File file, String archivePath) throws IOException
    {
        long size = file.length();
        // When the current media lacks room, disk+1 span 1 is taken only if that disk has room;
        // otherwise current stays, and the size-based resolution below settles the span.
        if (!media.getMediaEntry(current).hasRoomFor(size))
        {
            // A null result here means no next disk is available for this installer.
            MediaID next = media.resolveMediaIdByCount(new MediaID(current.getInstallerId(), current.getDiskNumber() + 1, 1L));
            if (next != null && media.getMediaEntry(next).hasRoomFor(size))
                current = next;
        }
        // The file size goes into the MediaID so the handler can pick a span; the file is
        // registered at the result, and the next file starts from it.
        current = media.resolveMediaIdBySize(new MediaID(current.getInstallerId(), current.getDiskNumber(), current.getSpanNumber(), size));
        media.addFile(file, new BuildInfo(archivePath, current));
        return current;
    }

    /**
     * Closes the given stream even when writing fails, so callers can open the stream inline in
     * the call.
     */
    private static void addEntry(ZipOutputStream out, String name, InputStream in) throws IOException
    {
        try (InputStream stream = in)
        {
            out.putNextEntry(new ZipEntry(name));
            stream.transferTo(out);
            out.closeEntry();
        }
    }

    /**
     * IAClasses.zip: the classes and resources of the class path entry this class comes from,
     * which the installer runs on, and the custom code the resource actions need at install time.
     */
    private void writeRuntimeClasses(File zip) throws IOException
    {
        File classes;
        try
        {
            // The jar or folder this class was loaded from. Any failure, such as a missing code
            // source or a bad URI, becomes an IOException that fails the build.
            classes = new File(BuildManager.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        }
        catch (Exception e)
        {
            throw new IOException("The installer's classes were not found: " + e);
        }
        ZipCreator out = new ZipCreator(new FileOutputStream(zip));
        try
        {
            // A jar is handed to ZipResources by its folder and name; a folder of classes is
            // walked here file by file.
            if (!classes.isDirectory())
            {
                ZipResources.addToZip(out, installer, classes.getParent(), classes.getName());
            }
            else
            {
                final Path root = classes.toPath();
                try (Stream<Path> files = Files.walk(root))
                {
                    // Sorting keeps the entry order the same from one build to the next.
                    for (Path path : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator)
                    {
                        try (InputStream in = Files.newInputStream(path))
                        {
                            // Entry names are relative and use / separators, as zip requires:
                            // com\zerog\A.class on Windows becomes com/zerog/A.class.
                            out.addEntry(root.relativize(path).toString().replace(File.separatorChar, '/'), in);
                        }
                    }
                }
            }
            // Custom code is added after the runtime classes. ZipCreator drops any name it has
            // already seen, so on a name clash the runtime's copy stays.
            Enumeration actions = installer.getChildrenOfType(ResourceAction.class);
            while (actions.hasMoreElements())
            {
                ((ResourceAction) actions.nextElement()).zipCustomCodeSelf(out);
            }
        }
        finally
        {
            // Closed in finally, so a failed walk still ends the zip stream and releases the file.
            out.close();
        }
    }

    /**
     * Builders call this to stop; build() handles the exception as a cancellation, not as an
     * error.
     */
    public void checkCancelled() throws BuildCancelledException
    {
        if (progress.isCancelled())
            throw new BuildCancelledException();
    }

    public Installer getInstaller() { return installer; }
    public BuildConfiguration getBuildConfiguration() { return buildConfiguration; }
    public BuildSettings getBuildSettings() { return (BuildSettings) installer.getBuildSettings(); }
    public Installer getInstallerDefinition() { return installer; }
    public BuildLogger getBuildLogger() { return buildLogger; }
    public String getBuildStamp() { return buildStamp; }
    public File getOutputDirectory() { return outputDirectory; }
    public File getTempDirectory() { return tempDirectory; }
    public File getManifestDirectory() { return manifestDirectory; }
    public InstallerFile getInstallerDataDirectory() { return installerDataDirectory; }
    /**
     * Returns a new object on each call, but all of them name the one Execute.zip; the web and CD
     * variants below are that same file.
     */
    public InstallerFile getExecuteArchive() { return new InstallerFile(installerDataDirectory, "Execute.zip"); }
    public InstallerFile getWebExecuteArchive() { return getExecuteArchive(); }
    public InstallerFile getCDExecuteArchive() { return getExecuteArchive(); }
    public InstallerFile getIAClassesZip() { return new InstallerFile(installerDataDirectory, "IAClasses.zip"); }
    /**
     * Looked up through ZGUtil on every call; it may be null, which createBuilder reports as an
     * error.
     */
    public File getResourceDirectory() { return ZGUtil.getResourceDirectory(); }

    /**
     * The media file of a disk, in the installer data that holds the execute archive.
     */
    public File getResourceZip(File executeZip, int disk) { return MediaUtil.getMediaFile(executeZip.getParent(), disk, 1L); }
    /**
     * MediaId.properties sits beside the first media file of that disk.
     */
    public File getMediaIdFile(File executeZip, int disk) { return new File(getResourceZip(executeZip, disk).getParentFile(), "MediaId.properties"); }

    /**
     * The installer data as the self-extracting installers take it: InstallerData with all it
     * holds.
     */
    public InstallerFile getBuildTemplate() { return new InstallerFile(installerDataDirectory.getParentFile()); }
    public InstallerFile getLaxSourceFile() { return getExecuteArchive(); }
    public InstallerFile getVmLaxSourceFile() { return getExecuteArchive(); }
    public InstallerFile getRuntimeFile() { return getIAClassesZip(); }
    public InstallerFile getMediaFileStub() { return installerDataDirectory; }
    public InstallerFile getMediaFiles() { return installerDataDirectory; }
    /**
     * For example, a Disk1 folder with span 2 gives Disk1/InstData/Resource2.zip.
     */
    public InstallerFile getMediaFileFor(File mediaDirectory, int span) { return new InstallerFile(new File(mediaDirectory, "InstData"), "Resource" + span + ".zip"); }

    public boolean isMacOSXEnabled()
    {
        return buildConfiguration.getEnabledBuildTargets(BuildTarget.MAC_BUILD_PLATFORM).length > 0;
    }

    public boolean isDebugEnabled()
    {
        // Reads the INCLUDE_DEBUG system property; only the value true, in any case, turns
        // debugging on.
        return Boolean.getBoolean("INCLUDE_DEBUG");
    }

    /**
     * Whether the CD-ROM installers are spread over the configuration's media.
     */
    public boolean isMediaBuildEnabled()
    {
        // Needs both the CD-ROM option and at least one suggested media.
        return buildConfiguration.getBuildDistribution().isWantCdRomInstaller() && buildConfiguration.getBuildDistribution().getSuggestedMedias().size() > 0;
    }

    /**
     * The VM pack named by the target (a path, or a name in the resource folder's vmpacks
     * folder), else the first of the platform's default packs found there; null when there is
     * none.
     */
    public File findVmPack(String bundledVM, String[] defaultVMs, String platform) throws IOException
    {
        // Without a resource folder, vmpacks is resolved against the working folder.
        File packs = getResourceDirectory() == null ? new File("vmpacks") : new File(getResourceDirectory(), "vmpacks");
        Vector candidates = new Vector();
        if (bundledVM != null && bundledVM.trim().length() > 0)
        {
            File named = new File(ZGPathManager.getInstance().getSubstitutedFilePath(bundledVM));
            // A relative name is looked up in vmpacks, not in the working folder: jre.vm becomes
            // <resources>/vmpacks/jre.vm.
            candidates.add(named.isAbsolute() ? named : new File(packs, bundledVM));
        }
        for (int i = 0; i < defaultVMs.length; i++)
            candidates.add(new File(packs, defaultVMs[i]));
        // The named pack is checked first, so it outranks the defaults. Only existing files count,
        // so a missing named pack falls through to the defaults without any message.
        for (int i = 0; i < candidates.size(); i++)
        {
            if (((File) candidates.elementAt(i)).isFile())
                return (File) candidates.elementAt(i);
        }
        return null;
    }

    /**
     * A stream of an entry of a VM pack; the pack stays open until the build cleans up.
     */
    public InputStream extractStream(File pack, String installerName, String entryName, ZipFile unused) throws IOException
    {
        // Each call opens the pack again and keeps it in openArchives. Closing it here would end
        // the returned stream, so cleanupBuild closes it after the build.
        ZipFile zip = new ZipFile(pack);
        openArchives.add(zip);
        ZipEntry entry = zip.getEntry(entryName);
        // A missing entry is a build error and gives null, which callers have to check.
        if (entry == null)
        {
            reportError(null, installerName + ": " + pack.getName() + " has no " + entryName);
            return null;
        }
        return zip.getInputStream(entry);
    }

    /**
     * Reads the vm.properties of a VM pack: executable.0, executable.1... name the VM's
     * executables inside the pack's VM archive.
     */
    public void registerVmPack(File pack, String vmArchiveName)
    {
        // Opened and closed within this method, unlike in extractStream. A pack lacking
        // vm.properties or the named VM archive is reported as a VM error and fails the build.
        try (ZipFile zip = new ZipFile(pack))
        {
            ZipEntry entry = zip.getEntry("vm.properties");
            Properties properties = new Properties();
            if (entry == null || zip.getEntry(vmArchiveName) == null)
                throw new IOException(pack.getName() + " is not a VM pack");
            try (InputStream in = zip.getInputStream(entry))
            {
                properties.load(in);
            }
            // Keyed by file name only, so two packs with the same name in different folders share
            // one entry, and the later one wins.
            vmPacks.put(pack.getName(), properties);
        }
        catch (IOException e)
        {
            logVmException(e);
        }
    }

    public String getVmExecutablePath(String vmPackName, int index)
    {
        Properties properties = (Properties) vmPacks.get(vmPackName);
        // Index 0 reads executable.0. The result is null for an unregistered pack or for an index
        // the pack does not define.
        return properties == null ? null : properties.getProperty("executable." + index);
    }

    /**
     * Writes the launcher properties (.lax) of an installer: those given, the main class, the
     * class path inside the installer (with its resource folder, which tells the runtime that it runs
     * from a launcher that brings native files), the heap of the build settings.
     */
    public void writeInstallerProperties(Win32InstallerProperties properties, int version, InstallerFile laxFile) throws IOException
    {
        // These keys are set after the caller's values, so they replace any values of the same
        // name passed in.
        properties.setProperty("lax.main.class", MAIN_CLASS);
        properties.setProperty("lax.main.method", "main");
        properties.setProperty("lax.class.path", "InstallerData/IAClasses.zip;InstallerData/Execute.zip;resource");
        properties.setProperty("lax.version", String.valueOf(version));
        // Heap options are written only when the build settings give a non-empty size.
        if (getBuildSettings().getMinHeapSize().length() > 0)
            properties.setProperty("lax.nl.java.option.java.heap.size.initial", getBuildSettings().getMinHeapSize());
        if (getBuildSettings().getMaxHeapSize().length() > 0)
            properties.setProperty("lax.nl.java.option.java.heap.size.max", getBuildSettings().getMaxHeapSize());
        try (OutputStream out = new FileOutputStream(laxFile))
        {
            // store puts the comment and a timestamp line above the pairs.
            properties.store(out, "Launcher properties of " + installer.getInstallerInfoData().getProductName());
        }
    }

    /**
     * Copies the Disk folders of the installer data in the folder to the folder of the
     * destination (the folder itself, or the folder of an installer file).
     */
    public void copyMediaFiles(File folder, File archive, File destination) throws IOException
    {
        // The destination counts as a file when it is not an existing folder and its name has a
        // dot: out/setup.exe gives out, while out/Disk stays as it is.
        File target = destination.isDirectory() || !destination.getName().contains(".") ? destination : destination.getParentFile();
        // Takes only the entries whose names start with Disk, such as Disk1; listFiles gives null
        // when the folder cannot be listed, and the loop treats that as none.
        File[] disks = folder.listFiles((dir, name) -> name.startsWith("Disk"));
        for (int i = 0; disks != null && i < disks.length; i++)
        {
            // Existing files are overwritten, so building again into the same folder refreshes the
            // disks.
            copyTree(disks[i].toPath(), new File(target, disks[i].getName()).toPath());
        }
    }

    public void copyDistribution(File folder, File archive, File destination) throws IOException
    {
        copyMediaFiles(folder, archive, destination);
    }

    private static void copyTree(final Path from, final Path to) throws IOException
    {
        try (Stream<Path> files = Files.walk(from))
        {
            // The walk visits a folder before its contents, so each target folder exists before
            // any file is copied into it.
            for (Path path : (Iterable<Path>) files::iterator)
            {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path))
                    Files.createDirectories(target);
                else
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    public void makeDirectories(File directory) throws IOException
    {
        // Passes when the folder already exists, and throws only when it is missing and cannot be
        // made, for example when a file of that name is in the way.
        if (!directory.isDirectory() && !directory.mkdirs())
            throw new IOException("Could not create " + directory);
    }

    public void ensureDirectory(File directory)
    {
        // Any failure to make the folder is ignored here, unlike in makeDirectories.
        directory.mkdirs();
    }

    public void deleteTree(File directory)
    {
        if (directory != null)
            FileUtil.deleteRecursively(directory);
    }

    public void addBuildMessage(String message)
    {
        // Before the logger exists, or when it could not be made, messages reach only the progress
        // log.
        if (buildLogger != null)
            buildLogger.log(message);
        else
            progress.appendLog(message);
    }

    /**
     * Records an error of the build: the build fails, and the step that made it stops.
     */
    public void reportError(Exception e, String message)
    {
        // Clears success for the whole configuration and counts toward the current target's
        // stepErrors. It does not throw, so the caller decides whether to stop.
        succeeded = false;
        stepErrors++;
        lastError = message;
        addBuildMessage(IAResourceBundle.getValue("Designer.Build.BuildInstaller.error") + ": " + message);
        // Only errors that come with an exception reach the ErrorLog.
        if (e != null)
            ErrorLog.log(message, e);
    }

    public void reportIOError(IOException e, String message) { reportError(e, message); }
    /**
     * Keeps the code, and folds the Error into the message instead of sending it to the ErrorLog.
     */
    public void reportInternalError(Error e, String message, int code) { errorCode = code; reportError(null, message + ": " + e); }
    public void logNpeError(NullPointerException e, String message) { reportError(e, message); }
    public void logFileNotFound(FileNotFoundException e, String message) { reportError(e, message + ": " + e.getMessage()); }
    public void logOutOfMemory(OutOfMemoryError e) { reportError(null, "Out of memory: " + e.getMessage()); }
    public void logBuildException(Exception e, String message) { reportError(e, message + ": " + e); }
    public void logVmException(Exception e) { reportError(e, "VM pack: " + e.getMessage()); }

    public void logCopyError(BuildCopyException e, String message, String fileName)
    {
        reportError(e, message + " (" + fileName + ")");
    }

    public boolean hasNoErrors() { return stepErrors == 0; }
    public String getLastError() { return lastError; }
    public String getErrorMessage() { return lastError; }
    public void setErrorCode(int code) { this.errorCode = code; }
    public int getErrorCode() { return errorCode; }

    /**
     * Can only clear success; passing true leaves an earlier failure in place.
     */
    public void setBuildSuccess(boolean success)
    {
        if (!success)
            succeeded = false;
    }

    public boolean isInstallerCreated() { return installerCreated; }
    public void setInstallerCreated(boolean created) { this.installerCreated = created; }

    /**
     * Closes the VM packs the build opened.
     */
    public void cleanupBuild()
    {
        // A close that fails is logged and the loop goes on, so every opened pack gets a close
        // attempt; emptying the list makes a second call do nothing.
        for (int i = 0; i < openArchives.size(); i++)
        {
            try
            {
                ((ZipFile) openArchives.elementAt(i)).close();
            }
            catch (IOException e)
            {
                ErrorLog.log("Could not close a VM pack", e);
            }
        }
        openArchives.clear();
    }
}

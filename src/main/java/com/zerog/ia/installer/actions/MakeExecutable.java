package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.util.LAXPropertyData;
import com.zerog.resources.ZGBuildOutputStream;
import com.zerog.resources.ZGExternalMediaLoader;
import com.zerog.util.ZGUtil;
import com.zerog.util.expanders.ExpandEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.ExecutableIcon;
import unnamed.FileActionException;
import unnamed.FileAttributeService;
import unnamed.FileAdapter;
import unnamed.TargetFile;
import unnamed.UninstallRecord;

/**
 * Installs a launcher for a Java program: on Windows a launcher executable taken from the product's
 * resources, elsewhere a shell script. Its settings (main class, class path, VM options, command
 * line) are written beside it in the launcher's .lax file.
 */
public class MakeExecutable extends FileAction
{
    /** The note written with the launcher's class path setting. */
    public static final String CLASS_PATH_COMMENT = "the classes and jars the launcher puts on the class path, separated by ';'";

    protected boolean authenticatorCopied = false;
    private String mainClass = "";
    private boolean guiLauncher = true;
    private int execLevel = 0;
    private int launcherVMBehavior = 0;
    private Vector propertyList = new Vector();
    /**
     * Also used on Unix whenever the permissions are not overridden.
     */
    private String unixPermissions = "755";
    private boolean overrideUnixPermissions = false;
    private ExecutableIcon executableIcon;
    private transient String macOSXAuthenticatorPath = "";

    public static String[] getSerializableProperties()
    {
        return new String[] { "mainClass", "guiLauncher", "execLevel", "launcherVMBehavior", "propertyList",
                "unixPermissions", "overrideUnixPermissions", "executableIcon" };
    }

    public String getMainClass() { return mainClass; }
    public void setMainClass(String mainClass) { this.mainClass = mainClass; }
    public boolean getGuiLauncher() { return guiLauncher; }
    public void setGuiLauncher(boolean b) { this.guiLauncher = b; }

    /**
     * The rights the Windows launcher asks for: 0 those of the invoker, 1 the highest available,
     * 2 an administrator's.
     */
    public int getExecLevel() { return execLevel; }
    public void setExecLevel(int level) { this.execLevel = level; }
    public int getLauncherVMBehavior() { return launcherVMBehavior; }
    public void setLauncherVMBehavior(int i) { this.launcherVMBehavior = i; }
    public String getUnixPermissions() { return unixPermissions; }
    public void setUnixPermissions(String s) { this.unixPermissions = s; }
    public boolean getOverrideUnixPermissions() { return overrideUnixPermissions; }
    public void setOverrideUnixPermissions(boolean b) { this.overrideUnixPermissions = b; }
    public ExecutableIcon getExecutableIcon() { return executableIcon; }
    public void setExecutableIcon(ExecutableIcon icon) { this.executableIcon = icon; }
    public String getMacOSXAuthenticatorPath() { return macOSXAuthenticatorPath; }
    public void setMacOSXAuthenticatorPath(String path) { this.macOSXAuthenticatorPath = path; }

    /**
     * The launcher's own settings, those set on this action.
     */
    public Vector getPropertyList() { return propertyList; }
    public void setPropertyList(Vector list) { this.propertyList = list; }

    /**
     * Sets one setting, replacing the one of the same key.
     */
    public void setPropertyList(LAXPropertyData data)
    {
        // Replacing in place keeps the list's order, which is the order of the .lax file. A new
        // key goes at the end.
        for (int i = 0; i < propertyList.size(); i++)
        {
            if (((LAXPropertyData) propertyList.elementAt(i)).getKey().equals(data.getKey()))
            {
                propertyList.setElementAt(data, i);
                return;
            }
        }
        propertyList.addElement(data);
    }

    /**
     * The settings set on this action, by key.
     */
    public Hashtable getLocalPropertyList()
    {
        Hashtable table = new Hashtable();
        for (int i = 0; i < propertyList.size(); i++)
        {
            LAXPropertyData data = (LAXPropertyData) propertyList.elementAt(i);
            // When a key repeats in the list, its later entry wins here.
            table.put(data.getKey(), data);
        }
        return table;
    }

    /**
     * The value of a setting; the command line defaults to the arguments the launcher is given.
     */
    public String getPropertyValue(String key)
    {
        LAXPropertyData data = (LAXPropertyData) getLocalPropertyList().get(key);
        if (data != null)
        {
            return data.getValue();
        }
        // Only lax.command.line.args has a default. Any other unset key gives null, which callers
        // must handle.
        return key.equals("lax.command.line.args") ? "$CMD_LINE_ARGUMENTS$" : null;
    }

    public String getMacOSXExeName()
    {
        return variableFacade.substitute(getDestinationName());
    }

    /**
     * Where the action's bundled files are read from: the installer's media.
     */
    public ZGExternalMediaLoader getFileActionContext()
    {
        return ZGExternalMediaLoader.getInstance();
    }

    public int getStatusReportLevel()
    {
        return 97;
    }

    public boolean isCopyable()
    {
        return true;
    }

    /**
     * Expanding the launcher's resources shows no progress of its own.
     */
    public void bytesWritten(ExpandEvent event)
    {
    }

    /**
     * A file or folder an expander wrote for this action is recorded for the uninstaller.
     */
    public void writeFilePathToInstallerLog(String destPath, boolean overwrote, boolean shouldRespectShouldUninstall, boolean useSuperClass, boolean doNotInstall)
    {
        // A file that overwrote an existing one is never removed on uninstall, whatever
        // getShouldUninstall says.
        addUninstallRecord(new UninstallRecord(getInstallComponent(), destPath, !overwrote && getShouldUninstall(),
                getRollbackEnabledCancel(), getRollbackEnabledError()));
    }

    /**
     * Puts into the installer's archive what the launcher needs at install time.
     */
    public void zipTo(ZGBuildOutputStream out, Hashtable alreadyZipped)
    {
        // The console flag is the inverse of guiLauncher.
        zipLauncherWrapper(out, "makeExecutable/", !getGuiLauncher());
    }

    /**
     * A plain launcher has no Windows wrapper to add.
     */
    public void zipLauncherWrapper(ZGBuildOutputStream out, String sourceDir, boolean isConsole)
    {
    }

    public IAStatus installSelf() throws Exception
    {
        IAStatus status = new IAStatus(this, IAStatus.SUCCESS);
        // Stored first, replacing any earlier lax.main.class, so the .lax file written below
        // always carries the main class.
        setPropertyList(new LAXPropertyData("lax.main.class", getMainClass(), ""));
        // The destination path is concatenated directly, so it must end with a separator.
        String launcher = getDestinationPath() + getMacOSXExeName();
        if (ZGUtil.WIN32)
        {
            File resources = ZGUtil.getResourceDirectory();
            addLauncherFile(resources == null ? "" : resources.getPath(), 0, status);
            // The recorded path gets .exe, matching the file addLauncherResource writes.
            launcher += ".exe";
        }
        else
        {
            writeUnixLauncher(new File(launcher));
            // Runs after the script is written. The mode is 755 unless overridden.
            FileAttributeService.getInstance().setAttributes(new File(launcher), new int[] { FileAttributeService.PERMISSIONS },
                    new String[] { getOverrideUnixPermissions() ? getUnixPermissions() : "755" }, false);
        }
        // Recorded whether or not the Windows launcher was written. A failure there shows only in
        // the status.
        addUninstallRecord(new UninstallRecord(getInstallComponent(), launcher, getShouldUninstall(),
                getRollbackEnabledCancel(), getRollbackEnabledError()));
        // The .lax file sits beside the launcher with the same base name and no .exe: launcher app
        // gives app.lax.
        File lax = new File(getDestinationPath() + getMacOSXExeName() + ".lax");
        writeLaxFile(lax);
        addUninstallRecord(new UninstallRecord(getInstallComponent(), lax.getAbsolutePath(), getShouldUninstall(),
                getRollbackEnabledCancel(), getRollbackEnabledError()));
        return status;
    }

    public void addLauncherFile(String sourceDir, long offset, IAStatus status)
    {
        addPlainLauncher(sourceDir, offset, getStatusReportLevel(), status);
    }

    /**
     * Installs the plain Windows launcher, lax.exe for a GUI program or laxcon.exe for a console
     * one.
     */
    public void addPlainLauncher(String sourceDir, long offset, int level, IAStatus status)
    {
        addLauncherResource("makeExecutable/" + (getGuiLauncher() ? "lax.exe" : "laxcon.exe"), sourceDir, level, status);
    }

    /**
     * Installs a launcher executable read from the media, or else from the folder given, as the
     * launcher of this action.
     */
    public void addLauncherResource(String resourceName, String sourceDir, int level, IAStatus status)
    {
        try
        {
            InputStream in;
            // The media is tried first. Any IOException there falls back to the file
            // sourceDir/resourceName.
            try
            {
                in = ZGExternalMediaLoader.getInstance().getInputStream(resourceName);
            }
            catch (IOException e)
            {
                in = new java.io.FileInputStream(new File(sourceDir, resourceName));
            }
            new TargetFile(getDestinationPath() + getMacOSXExeName() + ".exe").putStream(in, true);
        }
        catch (Exception e)
        {
            // Any failure, from either read or from the write, becomes a status entry at the given
            // level instead of an exception.
            status.appendStatus("Could not install the launcher " + resourceName + ": " + e.getMessage(), level);
        }
    }

    /**
     * A shell script that runs the program with the Java VM chosen for the install (the installer's
     * own by default) as the .lax settings say: from the launcher's folder the
     * relative class path entries are found, the program runs in lax.user.dir, and
     * $CMD_LINE_ARGUMENTS$ takes the script's arguments.
     */
    private void writeUnixLauncher(File file) throws IOException
    {
        String vm = getInstaller().getVMSelectedByInstallerOrUser();
        StringBuffer classPath = new StringBuffer();
        String path = getPropertyValue("lax.class.path");
        // Entries split on ';' and on the platform separator. Relative entries are made relative
        // to the script's folder. For example, "lib/a.jar;/opt/b.jar" gives
        // "$D"/'lib/a.jar':'/opt/b.jar'.
        StringTokenizer entries = new StringTokenizer(path == null ? "" : path, ";" + ZGUtil.PATH_SEPARATOR);
        while (entries.hasMoreTokens())
        {
            String entry = entries.nextToken();
            classPath.append(classPath.length() == 0 ? "" : ZGUtil.PATH_SEPARATOR)
                    .append(new File(entry).isAbsolute() ? quote(entry) : "\"$D\"/" + quote(entry));
        }
        StringBuffer options = new StringBuffer();
        // Each whitespace-separated word gets the flag prepended: a max heap of "512m" gives
        // -Xmx512m. Additional options get no prefix.
        String[][] vmOptions = { { "lax.nl.java.option.java.heap.size.initial", "-Xms" },
                { "lax.nl.java.option.java.heap.size.max", "-Xmx" }, { "lax.nl.java.option.additional", "" } };
        for (int i = 0; i < vmOptions.length; i++)
        {
            String value = getPropertyValue(vmOptions[i][0]);
            StringTokenizer words = new StringTokenizer(value == null ? "" : value);
            while (words.hasMoreTokens())
            {
                options.append(' ').append(quote(vmOptions[i][1] + words.nextToken()));
            }
        }
        StringBuffer args = new StringBuffer();
        // Variables are substituted before splitting, so a value with spaces becomes several
        // words. A word that is exactly $CMD_LINE_ARGUMENTS$ becomes "$@", which passes the
        // script's arguments through unchanged.
        StringTokenizer words = new StringTokenizer(variableFacade.substitute(getPropertyValue("lax.command.line.args")));
        while (words.hasMoreTokens())
        {
            String word = words.nextToken();
            args.append(' ').append(word.equals("$CMD_LINE_ARGUMENTS$") ? "\"$@\"" : quote(word));
        }
        String userDir = getPropertyValue("lax.user.dir");
        String out = getPropertyValue("lax.stdout.redirect");
        PrintWriter script = new PrintWriter(new TargetFile(file.getAbsolutePath()).getOutputStream());
        script.println("#!/bin/sh");
        script.println("# Launcher of " + getMainClass() + "; its settings are in " + file.getName() + ".lax");
        // D becomes the script's absolute folder, even when the script is run through a relative
        // path.
        script.println("D=`dirname \"$0\"`; D=`cd \"$D\" && pwd`");
        // Without lax.user.dir the program runs in the script's folder.
        script.println("cd " + (userDir == null ? "\"$D\"" : quote(userDir)));
        // exec replaces the shell, so the VM's exit code reaches the caller. When
        // lax.stdout.redirect is set, stdout and stderr are appended to it.
        script.println("exec " + quote(vm) + options + (classPath.length() == 0 ? "" : " -cp " + classPath) + " " + quote(getMainClass()) + args
                + (out == null ? "" : " >>" + quote(out) + " 2>&1"));
        script.close();
    }

    private static String quote(String text)
    {
        // Single-quotes for sh, where an embedded ' becomes '\''. For example, it's becomes
        // 'it'\''s'.
        return "'" + text.replace("'", "'\\''") + "'";
    }

    private void writeLaxFile(File file) throws IOException
    {
        PrintWriter out = new PrintWriter(new TargetFile(file.getAbsolutePath()).getOutputStream());
        out.println("# Settings of the launcher " + getMacOSXExeName());
        for (int i = 0; i < propertyList.size(); i++)
        {
            LAXPropertyData data = (LAXPropertyData) propertyList.elementAt(i);
            if (data.getComment() != null && data.getComment().length() > 0)
            {
                // Each line of a multi-line comment gets its own #.
                out.println("# " + data.getComment().replace("\n", "\n# "));
            }
            // Backslashes are doubled, as the properties format expects: C:\app is written
            // C:\\app.
            out.println(data.getKey() + "=" + String.valueOf(data.getValue()).replace("\\", "\\\\"));
        }
        out.close();
    }

    /**
     * Runs the actions, for instance the folders and files this one has scheduled; their statuses
     * go to the install log.
     */
    public void installActions(Vector actions)
    {
        for (int i = 0; i < actions.size(); i++)
        {
            Action action = (Action) actions.elementAt(i);
            try
            {
                // A failing action is logged as a status and the loop goes on to the next.
                IAStatusLog.getInstance().addStatus(action.installSelf());
            }
            catch (Exception e)
            {
                IAStatus status = new IAStatus(action, 97);
                status.appendStatus(e.toString(), 97);
                IAStatusLog.getInstance().addStatus(status);
            }
        }
    }

    public void setFileModificationTimestamp(File file, long time)
    {
        // -1 means no timestamp and leaves the file's time as it is.
        if (time != -1)
        {
            file.setLastModified(time);
        }
    }

    public void setFileModificationTimestamp(String path, long time)
    {
        setFileModificationTimestamp(new File(path), time);
    }

    /**
     * Writes the Info.plist of a macOS application bundle that runs the program; an authenticated
     * bundle starts through the authenticator's executable.
     */
    public void writeInfoPlist(FileOutputStream stream, boolean authenticated) throws IOException
    {
        // Closing this writer also closes the caller's stream.
        PrintWriter out = new PrintWriter(stream);
        out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        out.println("<plist version=\"1.0\"><dict>");
        out.println("<key>CFBundleExecutable</key><string>" + getMacOSXExeName() + "</string>");
        out.println("<key>CFBundleName</key><string>" + getMacOSXExeName() + "</string>");
        out.println("<key>CFBundlePackageType</key><string>APPL</string>");
        out.println("<key>CFBundleIconFile</key><string>" + (authenticated ? "Authenticator.icns" : "") + "</string>");
        out.println("<key>Java</key><dict><key>MainClass</key><string>" + getMainClass() + "</string>");
        out.println("<key>ClassPath</key><string>" + getPropertyValue("lax.class.path") + "</string></dict>");
        out.println("</dict></plist>");
        out.close();
    }

    /**
     * Points the splash screen at its copy in the application bundle's resources.
     */
    public void relocateSplashScreen()
    {
        // The authenticator path is joined directly to the splash name, so a non-empty path must
        // end with a separator. Any earlier lax.splash is replaced.
        setPropertyList(new LAXPropertyData("lax.splash", getMacOSXAuthenticatorPath() + installer.getUserSplashName(), ""));
    }

    /**
     * Writes an entry of the installer's media to a file.
     */
    public void unZipToPath(String entryName, String path) throws FileActionException
    {
        try
        {
            // Entry names use '/', so backslashes are turned into forward slashes first.
            InputStream in = ZGExternalMediaLoader.getInstance().getInputStream(entryName.replace('\\', '/'));
            OutputStream out = new FileOutputStream(path);
            FileAdapter.copyStream(in, out, true);
        }
        catch (IOException e)
        {
            // Keeps the IOException as the cause.
            throw new FileActionException("Could not write " + path + ": " + e.getMessage(), e);
        }
    }
}

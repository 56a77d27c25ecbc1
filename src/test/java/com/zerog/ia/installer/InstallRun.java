package com.zerog.ia.installer;

import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.designer.build.BuildTarget;
import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.ZGPathManager;
import java.beans.Beans;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import unnamed.BuildProgress;
import unnamed.Features;
import unnamed.InstallerMode;
import unnamed.ProjectStore;
import unnamed.ScriptWriter;

/**
 * Installs and uninstalls a project through Main, the installer runtime's start: the project file
 * itself, in this process, or the installer a build makes of it, run as its launcher would. The
 * project has the install sets, features and component of a new project, and an uninstaller, whose second pass
 * records the install in the product registry; it has no panels, so the runs need no clicks.
 */
public class InstallRun
{
    public final Installer installer;
    public final InstallComponent component;
    private final File dir;
    private final File project;

    public InstallRun(File dir, String name)
    {
        this.dir = dir;
        project = new File(dir, name + ".iap_xml");
        installer = Installer.newInstaller(project, name);
        // The path manager is process-wide. Later project paths resolve against this file.
        ZGPathManager.getInstance().setProjectFile(project);
        // A new project has one component, which every added action joins.
        component = (InstallComponent) installer.getInstallComponents().nextElement();
        InstallUninstaller uninstaller = new InstallUninstaller();
        // The uninstaller is added before setInstaller, into the install folder, so every run also
        // installs it.
        add(uninstaller, getInstallFolder());
        uninstaller.setInstaller(installer);
        // Both the install folder and USER_INSTALL_DIR point at dir/inst, which the tests look in.
        installer.getInstallDir().setUnixMagicFolderPath(new File(dir, "inst").getPath());
        VariableManager.getInstance().setVariable("USER_INSTALL_DIR", new File(dir, "inst").getPath());
    }

    public GhostDirectory getInstallFolder()
    {
        return installer.getOSHost().getGhostDirectory(installer.getInstallDir());
    }

    /**
     * Puts the action below the piece in the visual tree and into the component.
     */
    public <T extends InstallPiece> T add(T action, InstallPiece parent)
    {
        parent.addVisualChild(action);
        component.addInstallChild(action);
        return action;
    }

    public int install() throws Exception
    {
        // The script is written at design time, and the flag is cleared before Main reads it.
        Beans.setDesignTime(true);
        ScriptWriter.writeScript(project, installer, true);
        Beans.setDesignTime(false);
        return Main.run(new String[] { project.getPath() });
    }

    public int uninstall() throws Exception
    {
        try
        {
            return Main.run(new String[] { "-u", project.getPath() });
        }
        finally
        {
            // The mode is process-wide. It is set back to INSTALL whatever the run does, so a
            // later install in this process runs as an install.
            InstallerMode.setMode(InstallerMode.INSTALL);
        }
    }

    /**
     * Builds the Windows web installer, with the launcher and helper stand-ins of resources(),
     * then runs it.
     */
    public int installBuilt() throws Exception
    {
        String classPath = resources(dir);
        BuildConfiguration config = BuildConfiguration.generateDefaultBuildConfiguration();
        // No target builds without a VM except Windows, whose web installer is the one path below
        // expects.
        config.setBuildNoVM(false);
        config.setBuildNoVM(BuildTarget.WINDOWS_BUILD_PLATFORM, true);
        Vector configs = new Vector();
        configs.add(config);
        try
        {
            // join waits for the build to finish before the class path is restored.
            ProjectStore.forInstaller(installer).startBuild(null, new BuildProgress(), false, configs, config).join();
        }
        finally
        {
            System.setProperty("java.class.path", classPath);
        }
        // The output path is the product name plus "_Build_Output", then the configuration,
        // platform, installer kind and VM choice.
        return runBuilt(dir, new File(project.getParent(), installer.getInstallerInfoData().getProductName()
                + "_Build_Output/Default_Configuration/Windows/Web_Installers/NoVM/install.exe"));
    }

    /**
     * Puts empty stand-ins for the launcher and helper binaries in a resource folder of dir and
     * that folder on the class path, where a build takes them from; gives the class path before.
     */
    public static String resources(File dir) throws Exception
    {
        File resource = new File(dir, "resource");
        resource.mkdirs();
        // Empty files are enough for the build to copy. Existing ones are left as they are.
        for (String name : new String[] { "lax_gui_invoker.exe", "lax_console_invoker.exe", "remove.exe", "iawin32.dll",
                "ZGWin32LaunchHelper.exe", "win64_32.exe", "win64_32_x64.exe", "iase_gui_invoker.exe", "iase_console_invoker.exe" })
            new File(resource, name).createNewFile();
        String classPath = System.getProperty("java.class.path");
        // The resource folder is appended, so earlier class path entries keep priority.
        System.setProperty("java.class.path", classPath + File.pathSeparator + resource);
        return classPath;
    }

    /**
     * Runs the built Windows installer unpacked in dir, as its .lax says.
     */
    public static int runBuilt(File dir, File exe) throws Exception
    {
        // Files.copy fails on an existing file, so unpacked must not hold an earlier installer.
        File unpacked = new File(dir, "unpacked");
        try (ZipFile zip = new ZipFile(exe))
        {
            for (ZipEntry entry : Collections.list(zip.entries()))
            {
                File file = new File(unpacked, entry.getName());
                file.getParentFile().mkdirs();
                Files.copy(zip.getInputStream(entry), file.toPath());
            }
        }
        Properties lax = new Properties();
        try (FileInputStream in = new FileInputStream(new File(unpacked, "install.lax")))
        {
            lax.load(in);
        }
        // The .lax lists the class path with ';' separators. They are turned into the platform's
        // separator.
        return java(unpacked, lax.getProperty("lax.class.path").replace(';', File.pathSeparatorChar));
    }

    /**
     * Runs the uninstaller the built installer made: Main -u from its jar.
     */
    public int uninstallBuilt() throws Exception
    {
        return java(dir, new File(dir, "inst/uninstaller.jar").getPath(), "-u");
    }

    /**
     * Runs the installer's Main in a process of its own, in the tests' home, through main below,
     * from the class path given.
     */
    public static int java(File workingDir, String classPath, String... args) throws Exception
    {
        Vector command = new Vector();
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        // The child process uses the tests' home, so it shares their user-level state.
        command.add("-Duser.home=" + System.getProperty("user.home"));
        command.add("-cp");
        // The tests' own code location is appended so that InstallRun's main is found.
        command.add(classPath + File.pathSeparator + new File(InstallRun.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        command.add(InstallRun.class.getName());
        Collections.addAll(command, args);
        // Output goes to this process's console. The child's exit status is returned.
        return new ProcessBuilder(command).directory(workingDir).inheritIO().start().waitFor();
    }

    /**
     * The installer's start as the tests run it in a process of its own: with the edition that
     * the gated actions (expanding an archive, deploying) need.
     */
    public static void main(String[] args) throws Exception
    {
        Features.setEdition(20);
        Main.main(args);
    }

    /**
     * The status the last run in this process logged for the action, found by its reference id, as
     * the project the run read has its own copy of the action.
     */
    public static IAStatus statusOf(InstallPiece action)
    {
        // The last matching status wins. Null when the action logged none.
        IAStatus found = null;
        for (Object status : IAStatusLog.getInstance().getStatuses())
            if (action.getReferenceID().equals(((IAStatus) status).getPiece().getReferenceID()))
                found = (IAStatus) status;
        return found;
    }
}

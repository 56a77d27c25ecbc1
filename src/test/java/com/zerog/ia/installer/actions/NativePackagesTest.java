package com.zerog.ia.installer.actions;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.ia.licensing.EditionHelper;
import com.zerog.resources.ZGBuildOutputStream;
import java.beans.Beans;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Hashtable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import unnamed.Features;
import unnamed.ProjectStore;
import unnamed.ResourceRegistry;

class NativePackagesTest
{
    @TempDir
    File dir;

    File home = new File(System.getProperty("user.home"));

    @BeforeEach
    void setUp() throws Exception
    {
        // rpm keeps its database in the test's folder; ~ is the tests' home (pom.xml)
        home.mkdirs();
        Files.writeString(new File(home, ".rpmmacros").toPath(), "%_dbpath " + new File(dir, "rpmdb") + "\n");
        new File(dir, "tmp").mkdirs();
        VariableManager.getInstance().setVariable("INSTALLER_TEMP_DIR", new File(dir, "tmp").getPath());
        VariableManager.getInstance().setVariable("USER_INSTALL_DIR", new File(dir, "inst").getPath());
        ResourceRegistry.getInstance().getResources().clear();
    }

    @AfterEach
    void tearDown()
    {
        new File(home, ".rpmmacros").delete();
        Features.setEdition(EditionHelper.determineEdition());
    }

    /** Builds a package that installs hello.txt under dir/opt, its relocatable prefix. */
    File buildRpm(String name) throws Exception
    {
        File spec = new File(dir, name + ".spec");
        String prefix = new File(dir, "opt").getPath();
        Files.writeString(spec.toPath(), "Name: " + name + "\nVersion: 1.0\nRelease: 1\nSummary: t\nLicense: none\n"
                + "BuildArch: noarch\nPrefix: " + prefix + "\n%description\nt\n%install\nmkdir -p %{buildroot}" + prefix
                + "\necho hi > %{buildroot}" + prefix + "/hello.txt\n%files\n" + prefix + "/hello.txt\n");
        Process p = new ProcessBuilder("rpmbuild", "--define", "_topdir " + new File(dir, "top"), "-bb", spec.getPath())
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor(), out);
        return new File(dir, "top/RPMS/noarch/" + name + "-1.0-1.noarch.rpm");
    }

    Installer project(String name)
    {
        File project = new File(dir, "project/" + name + ".iap_xml");
        project.getParentFile().mkdirs();
        ZGPathManager.getInstance().setProjectFile(project);
        return Installer.newInstaller(project, name);
    }

    boolean rpmKnows(String name) throws Exception
    {
        return new ProcessBuilder("rpm", "-q", name).start().waitFor() == 0;
    }

    @Test
    void rpmInstallsRelocatedIntoItsFolderAndUninstallRemovesIt() throws Exception
    {
        File rpmFile = buildRpm("iareloc");
        Installer installer = project("Reloc");
        InstallDirectory folder = new InstallDirectory();
        folder.setDestinationName("app");
        installer.getOSHost().getGhostDirectory(installer.getInstallDir()).addVisualChild(folder);
        InstallRPMPackage action = new InstallRPMPackage();
        action.setIsBundled(false);
        action.setInstallTimeFile("$PKG_DIR$/" + rpmFile.getName());
        action.setRelocatable(true);
        folder.addVisualChild(action);
        VariableManager.getInstance().setVariable("PKG_DIR", rpmFile.getParent());

        new File(dir, "inst/app").mkdirs();
        IAStatus status = action.installSelf();
        assertTrue(status.getMessages().isEmpty(), status.toString());
        assertTrue(new File(dir, "inst/app/hello.txt").isFile());
        assertFalse(new File(dir, "opt/hello.txt").exists());
        assertEquals("iareloc", ResourceRegistry.getInstance().getArguments(action));

        assertEquals(0, action.uninstall(ResourceRegistry.getInstance().getArguments(action)).length);
        assertFalse(rpmKnows("iareloc"));
        assertFalse(new File(dir, "inst/app/hello.txt").exists());
    }

    @Test
    void bundledRpmIsBuiltIntoTheInstallerAndInstalledAtItsOwnPrefix() throws Exception
    {
        File rpmFile = buildRpm("iabundled");
        Installer installer = project("Bundled");
        InstallRPMPackage action = new InstallRPMPackage();
        action.setSourcePath(rpmFile.getParent());
        action.setSourceName(rpmFile.getName());
        installer.getOSHost().getGhostDirectory(installer.getInstallDir()).addVisualChild(action);
        File zip = build(action);

        IAStatus status = installFrom(zip, action);
        assertTrue(status.getMessages().isEmpty(), status.toString());
        assertEquals("hi\n", Files.readString(new File(dir, "opt/hello.txt").toPath()));
        assertTrue(rpmKnows("iabundled"));
        assertEquals("iabundled", ResourceRegistry.getInstance().getArguments(action));
    }

    File build(InstallNativePackageBase action) throws Exception
    {
        File zip = new File(dir, "Resource1.zip");
        try (ZGBuildOutputStream out = new ZGBuildOutputStream(new FileOutputStream(zip)))
        {
            action.zipTo(out, new Hashtable());
        }
        return zip;
    }

    IAStatus installFrom(File zip, InstallNativePackageBase action) throws Exception
    {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { zip.toURI().toURL() }, null));
        try
        {
            return action.installSelf();
        }
        finally
        {
            Thread.currentThread().setContextClassLoader(loader);
        }
    }

    @Test
    void solarisPackageGetsItsBundledResponseAndAdminFilesAndIsRemovedAtUninstall() throws Exception
    {
        Installer installer = project("Sol");
        File files = new File(dir, "project/solaris");
        files.mkdirs();
        Files.writeString(new File(files, "SUNWdemo.pkg").toPath(), "package");
        Files.writeString(new File(files, "response").toPath(), "ANSWER=yes\n");
        Files.writeString(new File(files, "admin").toPath(), "action=nocheck\n");
        InstallSolarisPackage action = new InstallSolarisPackage();
        action.setSourcePath(files.getPath());
        action.setSourceName("SUNWdemo.pkg");
        action.setPackageName("SUNWdemo");
        action.setResponseFileName(new File(files, "response").getPath());
        action.setAdminFileName(new File(files, "admin").getPath());
        installer.getOSHost().getGhostDirectory(installer.getInstallDir()).addVisualChild(action);
        File zip = build(action);
        // the project moves away: the installer has only what was bundled
        assertTrue(files.renameTo(new File(dir, "moved")));

        IAStatus status = installFrom(zip, action);
        assertEquals(95, status.getStatus(), status.toString());
        File record = new File(home, "var/sadm/pkg/SUNWdemo");
        assertEquals("ANSWER=yes\n", Files.readString(new File(record, "response").toPath()));
        assertEquals("action=nocheck\n", Files.readString(new File(record, "admin").toPath()));
        assertEquals("package", Files.readString(new File(Files.readString(new File(record, "device").toPath()).trim()).toPath()));
        assertEquals("SUNWdemo", ResourceRegistry.getInstance().getArguments(action));

        action.uninstall(ResourceRegistry.getInstance().getArguments(action));
        assertFalse(record.exists());
    }

    @Test
    void failingPackageToolsMarkTheStatusAndRegisterNoRpm() throws Exception
    {
        Installer installer = project("Broken");
        File notRpm = new File(dir, "broken.rpm");
        Files.writeString(notRpm.toPath(), "not a package");
        InstallRPMPackage rpmAction = new InstallRPMPackage();
        rpmAction.setIsBundled(false);
        rpmAction.setInstallTimeFile(notRpm.getPath());
        installer.getOSHost().getGhostDirectory(installer.getInstallDir()).addVisualChild(rpmAction);
        IAStatus status = rpmAction.installSelf();
        assertTrue(status.getMessages().firstElement().toString().startsWith("rpm -i failed"), status.toString());
        assertTrue(ResourceRegistry.getInstance().getResources().isEmpty());

        InstallSolarisPackage solaris = new InstallSolarisPackage();
        solaris.setIsBundled(false);
        solaris.setInstallTimeFile(new File(dir, "missing.pkg").getPath());
        solaris.setPackageName("SUNWnone");
        assertEquals(97, solaris.installSelf().getStatus());
        IAStatusLog.getInstance().getStatuses().clear();
        solaris.uninstall("SUNWnone");
        IAStatus removal = (IAStatus) IAStatusLog.getInstance().getStatuses().lastElement();
        assertEquals(97, removal.getStatus());
        assertTrue(removal.getActionDescription().endsWith("SUNWnone"));
    }

    @Test
    void designerOffersTheActionsOnlyWithTheEditionAndSavesTheirSettings() throws Exception
    {
        assertFalse(InstallRPMPackage.canBeDisplayed());
        Features.setEdition(20);
        assertTrue(InstallRPMPackage.canBeDisplayed() && InstallSolarisPackage.canBeDisplayed());

        Installer installer = project("Saved");
        InstallRPMPackage rpmAction = new InstallRPMPackage();
        rpmAction.setSourcePath(new File(dir, "project/rpms").getPath());
        rpmAction.setSourceName("app.rpm");
        rpmAction.setRelocatable(true);
        rpmAction.setForce(true);
        InstallSolarisPackage solaris = new InstallSolarisPackage();
        solaris.setIsBundled(false);
        solaris.setInstallTimeFile("$PKG$/SUNWapp.pkg");
        solaris.setPackageName("SUNWapp");
        solaris.setResponseFileName(new File(dir, "project/response").getPath());
        installer.getOSHost().getGhostDirectory(installer.getInstallDir()).addVisualChild(rpmAction);
        installer.getOSHost().getGhostDirectory(installer.getInstallDir()).addVisualChild(solaris);
        Beans.setDesignTime(true);
        try
        {
            assertTrue(ProjectStore.forInstaller(installer).save(null, false));
        }
        finally
        {
            Beans.setDesignTime(false);
        }
        String saved = Files.readString(installer.getProjectFile().toPath());
        assertTrue(saved.contains("$IA_PROJECT_DIR$/response"));

        Installer loaded = ProjectStore.loadProjectFile(null, installer.getProjectFile(), true, true);
        InstallRPMPackage rpmLoaded = (InstallRPMPackage) loaded.getOSHost().getGhostDirectory(loaded.getInstallDir()).getVisualChildrenVector().get(0);
        InstallSolarisPackage solLoaded = (InstallSolarisPackage) loaded.getOSHost().getGhostDirectory(loaded.getInstallDir()).getVisualChildrenVector().get(1);
        assertTrue(rpmLoaded.getRelocatable() && rpmLoaded.getForce() && rpmLoaded.getIsBundled());
        assertEquals("Install RPM Package: $IA_PROJECT_DIR$/rpms/app.rpm", rpmLoaded.getVisualNameSelf());
        assertEquals("Install Solaris Package: $PKG$/SUNWapp.pkg", solLoaded.getVisualNameSelf());
        assertEquals("SUNWapp", solLoaded.getPackageName());
        assertEquals(new File(dir, "project/response").getPath(), solLoaded.getResponseFileName());
    }
}

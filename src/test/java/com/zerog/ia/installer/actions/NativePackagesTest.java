/*
 * Runs the installer's RPM and Solaris package actions end to end. Each test builds an InstallRun
 * in a temporary folder, adds package actions under install folders, and runs install and then
 * uninstall. It then checks the files, package records and per-action statuses left behind. Before
 * each test a .rpmmacros file in the user's home folder points rpm at a database inside the
 * temporary folder, so rpm -q only sees packages these tests installed. After each test that file
 * is deleted and the Features edition is reset from EditionHelper.
 */
package com.zerog.ia.installer.actions;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.InstallRun;
import com.zerog.ia.licensing.EditionHelper;
import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import unnamed.Features;
import unnamed.RegistryManager;

/**
 * RPM and Solaris packages installed and removed by the installer runtime (Main): rpm is the
 * system's, with its database in the test's folder; pkgadd and pkgrm are the stand-ins of stubs/bin.
 */
class NativePackagesTest
{
    /**
     * A fresh folder for each test; the rpm database, the rpmbuild tree, the built packages and
     * the install target all live under it.
     */
    @TempDir
    File dir;

    /**
     * The Solaris test reads its package record from var/sadm/pkg under this folder, and rpm reads
     * .rpmmacros from here.
     */
    File home = new File(System.getProperty("user.home"));

    @BeforeEach
    void rpmDatabaseInTheTestsFolder() throws Exception
    {
        // Creates the home folder if it is absent so that writing .rpmmacros cannot fail.
        home.mkdirs();
        // Overwrites any existing .rpmmacros; the %_dbpath macro moves rpm's database to dir/rpmdb
        // for this test only.
        Files.writeString(new File(home, ".rpmmacros").toPath(), "%_dbpath " + new File(dir, "rpmdb") + "\n");
    }

    @AfterEach
    void tearDown()
    {
        // Removes the macro file so later rpm calls use the system database again; the edition
        // reset undoes any Features.setEdition a test made.
        new File(home, ".rpmmacros").delete();
        Features.setEdition(EditionHelper.determineEdition());
    }

    /** Builds a package that installs hello.txt into dir/opt, its relocatable prefix. */
    File buildRpm(String name) throws Exception
    {
        File spec = new File(dir, name + ".spec");
        String prefix = new File(dir, "opt").getPath();
        // The spec's Prefix makes the package relocatable; %install echoes the name into one file.
        // For example, name iareloc gives dir/opt/iareloc.txt holding "iareloc\n".
        Files.writeString(spec.toPath(), "Name: " + name + "\nVersion: 1.0\nRelease: 1\nSummary: t\nLicense: none\n"
                + "BuildArch: noarch\nPrefix: " + prefix + "\n%description\nt\n%install\nmkdir -p %{buildroot}" + prefix
                + "\necho " + name + " > %{buildroot}" + prefix + "/" + name + ".txt\n%files\n" + prefix + "/" + name + ".txt\n");
        // _topdir keeps all rpmbuild output under dir/top, and -bb builds only the binary package;
        // stderr is merged so the assertion message shows the whole build log.
        Process p = new ProcessBuilder("rpmbuild", "--define", "_topdir " + new File(dir, "top"), "-bb", spec.getPath())
                .redirectErrorStream(true).start();
        // The output is read before waitFor so a full pipe cannot block rpmbuild.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor(), out);
        // The path follows rpmbuild's RPMS/arch/name-version-release.arch.rpm layout, taken from
        // the spec's Version 1.0, Release 1 and BuildArch noarch.
        return new File(dir, "top/RPMS/noarch/" + name + "-1.0-1.noarch.rpm");
    }

    boolean rpmKnows(String name) throws Exception
    {
        // rpm -q exits 0 only when the package is in the database that .rpmmacros points to.
        return new ProcessBuilder("rpm", "-q", name).start().waitFor() == 0;
    }

    @Test
    void rpmsInstallRelocatedOrAtTheirPrefixAndTheUninstallerRemovesThem() throws Exception
    {
        File relocatable = buildRpm("iareloc");
        File bundled = buildRpm("iabundled");
        InstallRun run = new InstallRun(dir, "Rpms");
        InstallDirectory folder = run.add(new InstallDirectory(), run.getInstallFolder());
        folder.setDestinationName("app");
        // This package is read from an install-time path rather than bundled, and relocation moves
        // its prefix to the app folder set above.
        InstallRPMPackage relocated = run.add(new InstallRPMPackage(), folder);
        relocated.setIsBundled(false);
        relocated.setInstallTimeFile(relocatable.getPath());
        relocated.setRelocatable(true);
        // This package is bundled from its source path and name and is not relocated, so it lands
        // at its own prefix, dir/opt.
        InstallRPMPackage atPrefix = run.add(new InstallRPMPackage(), run.getInstallFolder());
        atPrefix.setSourcePath(bundled.getParent());
        atPrefix.setSourceName(bundled.getName());

        assertEquals(AAMgr.STATUS_SUCCESS, run.installBuilt());
        // The relocated file ends up under the install folder's app subfolder, not under the
        // spec's prefix.
        assertEquals("iareloc\n", Files.readString(new File(dir, "inst/app/iareloc.txt").toPath()));
        assertEquals("iabundled\n", Files.readString(new File(dir, "opt/iabundled.txt").toPath()));

        assertEquals(AAMgr.STATUS_SUCCESS, run.uninstallBuilt());
        // Uninstall must drop both packages from the rpm database, delete the prefix file, and
        // remove the emptied app folder.
        assertFalse(rpmKnows("iareloc") || rpmKnows("iabundled"));
        assertFalse(new File(dir, "opt/iabundled.txt").exists());
        assertFalse(new File(dir, "inst/app").exists());
    }

    @Test
    void solarisPackageGetsTheResponseAndAdminFilesBuiltIntoTheInstallerAndTheUninstallerRemovesIt() throws Exception
    {
        InstallRun run = new InstallRun(dir, "Sol");
        File files = new File(dir, "solaris");
        files.mkdirs();
        Files.writeString(new File(files, "SUNWdemo.pkg").toPath(), "package");
        Files.writeString(new File(files, "response").toPath(), "ANSWER=yes\n");
        Files.writeString(new File(files, "admin").toPath(), "action=nocheck\n");
        InstallSolarisPackage action = run.add(new InstallSolarisPackage(), run.getInstallFolder());
        action.setSourcePath(files.getPath());
        action.setSourceName("SUNWdemo.pkg");
        action.setPackageName("SUNWdemo");
        // The response and admin files are given as build-time paths; the assertions below show
        // their contents are copied into the package record at install time.
        action.setResponseFileName(new File(files, "response").getPath());
        action.setAdminFileName(new File(files, "admin").getPath());

        assertEquals(AAMgr.STATUS_SUCCESS, run.installBuilt());
        File record = new File(home, "var/sadm/pkg/SUNWdemo");
        assertEquals("ANSWER=yes\n", Files.readString(new File(record, "response").toPath()));
        assertEquals("action=nocheck\n", Files.readString(new File(record, "admin").toPath()));
        // The device file records the package file the package was added from.
        assertTrue(Files.readString(new File(record, "device").toPath()).trim().endsWith("SUNWdemo.pkg"));

        assertEquals(AAMgr.STATUS_SUCCESS, run.uninstallBuilt());
        assertFalse(record.exists());
    }

    @Test
    void failingPackageToolsMarkTheInstallAndTheUninstall() throws Exception
    {
        // The rpm file has text that is not a package and the Solaris file does not exist, so both
        // package tools fail.
        InstallRun run = new InstallRun(dir, "Broken");
        File notRpm = new File(dir, "broken.rpm");
        Files.writeString(notRpm.toPath(), "not a package");
        InstallRPMPackage rpmAction = run.add(new InstallRPMPackage(), run.getInstallFolder());
        rpmAction.setIsBundled(false);
        rpmAction.setInstallTimeFile(notRpm.getPath());
        InstallSolarisPackage solaris = run.add(new InstallSolarisPackage(), run.getInstallFolder());
        solaris.setIsBundled(false);
        solaris.setInstallTimeFile(new File(dir, "missing.pkg").getPath());
        solaris.setPackageName("SUNWnone");

        // The overall result is STATUS_ERRORS, and each action's own status is 97, with the tool's
        // message first.
        assertEquals(AAMgr.STATUS_ERRORS, run.install());
        assertEquals(97, InstallRun.statusOf(rpmAction).getStatus());
        assertTrue(InstallRun.statusOf(rpmAction).getMessages().firstElement().toString().startsWith("rpm -i failed"));
        assertEquals(97, InstallRun.statusOf(solaris).getStatus());
        assertEquals("pkgadd: fatal error", InstallRun.statusOf(solaris).getMessages().firstElement());
        // the failed rpm is not recorded for the uninstaller; the Solaris package is, and pkgrm refuses it
        assertEquals(1, RegistryManager.getInstance().getRegistry().getProductResources(run.installer.getInstallerInfoData().getProductID().toString()).size());
        run.uninstall();
        // The newest status in the log belongs to the removal of SUNWnone that pkgrm refused.
        IAStatus removal = (IAStatus) IAStatusLog.getInstance().getStatuses().lastElement();
        assertEquals(97, removal.getStatus());
        assertTrue(removal.getActionDescription().endsWith("SUNWnone"));
    }
}

/*
 * Tests the action that expands an archive into the install folder, both for an archive already on
 * the target and for one bundled into the installer at build. Before each test, USER_INSTALL_DIR
 * is set to a fresh install folder under the JUnit temp folder and an edition is set; the edition
 * is cleared afterwards. The helpers build archives whose entries hold their own names as content
 * and make actions that read an existing archive. They also turn the action's uninstall records
 * into paths relative to the install folder, so the expected record order can be compared.
 */
package com.zerog.ia.installer.actions;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.designer.customizers.AExpandFile;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.VariableFacade;
import com.zerog.ia.licensing.EditionHelper;
import com.zerog.resources.ZGBuildOutputStream;
import java.beans.Beans;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import unnamed.Features;
import unnamed.OverwrittenFileLogEntry;
import unnamed.UninstallRecord;

class ExpandFileTest
{
    @TempDir
    File dir;
    /**
     * Created in setUp inside the temp folder; expanded files and the relative paths from paths()
     * are measured from it.
     */
    File installDir;

    @BeforeEach
    void setUp()
    {
        installDir = new File(dir, "install");
        installDir.mkdirs();
        VariableFacade.getInstance().setVariable("USER_INSTALL_DIR", installDir.getAbsolutePath());
        // The permission checks in the first test depend on an edition being set; tearDown clears
        // it because the setting is made through a static call and would carry into other tests.
        Features.setEdition(20);
    }

    @AfterEach
    void tearDown()
    {
        Features.setEdition(EditionHelper.NO_EDITION);
    }

    /**
     * Each entry's bytes are its own name, so a test can check an expanded file by comparing its
     * content to its path, and sizes add up from name lengths.
     */
    private File zip(String name, String... entries) throws Exception
    {
        File file = new File(dir, name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file)))
        {
            for (String entry : entries)
            {
                out.putNextEntry(new ZipEntry(entry));
                out.write(entry.getBytes());
            }
        }
        return file;
    }

    private Vector paths(ExpandFile action)
    {
        Vector paths = new Vector();
        for (Object record : action.getUninstallRecords())
        {
            // Cuts the install folder and the following separator from each record's path, so
            // <install>/docs/a.txt becomes docs/a.txt.
            paths.add(((UninstallRecord) record).getPath().substring(installDir.getAbsolutePath().length() + 1));
        }
        return paths;
    }

    private ExpandFile existing(String path)
    {
        ExpandFile action = new ExpandFile();
        action.setInstaller(new Installer());
        // EXISTING_SOURCE_TYPE makes the action read the archive from the given path at install
        // time, not from the installer.
        action.setSourceFileType(ExpandFile.EXISTING_SOURCE_TYPE);
        action.setExistingFilePath(path);
        return action;
    }

    @Test
    void expandsAnArchiveOnTheTargetAndLogsEachFile() throws Exception
    {
        // b.txt exists before the install, so expanding over it is expected to log an overwrite
        // record for it.
        Files.write(new File(installDir, "b.txt").toPath(), "old".getBytes());
        ExpandFile action = existing(zip("app.war", "docs/a.txt", "b.txt").getAbsolutePath());
        assertTrue(action.hasInstallPermissions());
        IAStatus status = action.installSelf();
        assertEquals(IAStatus.SUCCESS, status.getStatus());
        assertEquals("docs/a.txt", new String(Files.readAllBytes(new File(installDir, "docs/a.txt").toPath())));
        assertEquals("b.txt", new String(Files.readAllBytes(new File(installDir, "b.txt").toPath())));
        // The folder docs is recorded before the file inside it, and entries follow archive order.
        assertEquals(Arrays.asList("docs", "docs" + File.separator + "a.txt", "b.txt"), paths(action));
        // Index 2 is b.txt, which replaced the old file; index 1 is docs/a.txt, which was new.
        assertTrue(action.getUninstallRecords().elementAt(2) instanceof OverwrittenFileLogEntry);
        assertFalse(action.getUninstallRecords().elementAt(1) instanceof OverwrittenFileLogEntry);
        // With the edition cleared, the same action loses its install permission and the action
        // type is no longer offered.
        Features.setEdition(EditionHelper.NO_EDITION);
        assertFalse(action.hasInstallPermissions());
        assertFalse(ExpandFile.canBeDisplayed());
    }

    @Test
    void missingOrCorruptArchivesGiveAnError() throws Exception
    {
        // The test expects status 98 for an archive path that does not exist and 97 when the file
        // exists but is not a valid zip.
        IAStatus missing = existing(new File(dir, "none.zip").getAbsolutePath()).installSelf();
        assertEquals(98, missing.getStatus());
        File corrupt = new File(dir, "bad.jar");
        Files.write(corrupt.toPath(), "not a zip".getBytes());
        ExpandFile action = existing(corrupt.getAbsolutePath());
        IAStatus status = action.installSelf();
        assertEquals(97, status.getStatus());
        assertTrue(status.getMessages().elementAt(0).toString().startsWith("Problems occured with the expander of " + corrupt.getAbsolutePath()));
        // A failed expansion leaves no uninstall records.
        assertTrue(action.getUninstallRecords().isEmpty());
        // an archive that cannot be opened
        File folder = new File(dir, "folder.zip");
        // A folder named like a zip exists but cannot be opened as an archive, and gives the same
        // status as a corrupt file.
        folder.mkdir();
        assertEquals(97, existing(folder.getAbsolutePath()).installSelf().getStatus());
    }

    @Test
    void bundledArchiveIsSizedZippedAtBuildAndExpandedAtInstall() throws Exception
    {
        File source = zip("lib.jar", "x/y.txt", "z.txt");
        ExpandFile action = new ExpandFile();
        action.setInstaller(new Installer());
        action.setSourceName("lib.jar");
        action.setSourcePath(dir.getAbsolutePath());
        action.setDestinationName("lib");
        action.updatePieceSelf();
        // The expected 12 matches the entries' content: 7 bytes for x/y.txt plus 5 for z.txt.
        assertEquals(12, action.getSizeSelf());
        // The visual name is checked at design time; the finally restores run mode so other tests
        // are not affected.
        Beans.setDesignTime(true);
        try
        {
            assertEquals("Expand Archive: lib.jar", action.getVisualNameSelf());
        }
        finally
        {
            Beans.setDesignTime(false);
        }
        BeanInfo info = Introspector.getBeanInfo(ExpandFile.class);
        assertSame(AExpandFile.class, info.getBeanDescriptor().getCustomizerClass());
        // The bean info must expose as many properties as the action lists as serializable.
        assertEquals(ExpandFile.getSerializableProperties().length, info.getPropertyDescriptors().length);

        // an archive of a type no expander takes is copied into the install folder as it is
        Files.write(new File(dir, "notes.tar").toPath(), "tar".getBytes());
        ExpandFile tar = new ExpandFile();
        tar.setInstaller(new Installer());
        tar.setSourceName("notes.tar");
        tar.setSourcePath(dir.getAbsolutePath());
        File installerJar = new File(dir, "installer.jar");
        try (ZGBuildOutputStream out = new ZGBuildOutputStream(new FileOutputStream(installerJar)))
        {
            Hashtable exported = new Hashtable();
            // The same exported table is passed to every zipTo call, and action is written twice
            // into the one installer jar.
            action.zipTo(out, exported);
            action.zipTo(out, exported);
            tar.zipTo(out, exported);
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // The new loader has no parent, so resources can come only from the built installer jar;
        // deleting the source next makes the install depend on what zipTo wrote.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { installerJar.toURI().toURL() }, null));
        try
        {
            source.delete();
            assertEquals(IAStatus.SUCCESS, action.installSelf().getStatus());
            // The tar has no expander, so its install reports 97 while the file itself is still
            // copied, as the check below shows.
            assertEquals(97, tar.installSelf().getStatus());
        }
        finally
        {
            Thread.currentThread().setContextClassLoader(loader);
        }
        assertEquals("x/y.txt", new String(Files.readAllBytes(new File(installDir, "lib/x/y.txt").toPath())));
        assertEquals("tar", Files.readString(new File(installDir, "notes.tar").toPath()));
        // The destination folder lib is recorded first, then x before x/y.txt.
        assertEquals(Arrays.asList("lib", "lib" + File.separator + "x", "lib" + File.separator + "x" + File.separator + "y.txt", "lib" + File.separator + "z.txt"), paths(action));
    }
}

package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.installer.actions.ExpandFile;
import com.zerog.ia.licensing.EditionHelper;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import unnamed.Features;
import unnamed.OverwrittenFileLogEntry;
import unnamed.ScriptWriter;
import unnamed.UninstallRecord;

/**
 * An Expand Archive action installed by the runtime started through Main.
 */
class ExpandFileInstallTest
{
    @TempDir
    File dir;

    private ExpandFile install(File project) throws Exception
    {
        int first = IAStatusLog.getInstance().getStatuses().size();
        CompletableFuture<Integer> status = CompletableFuture.supplyAsync(() -> {
            try { return Main.run(new String[] { project.getPath() }); }
            catch (Exception e) { throw new RuntimeException(e); }
        });
        MainTest.waitFor(() -> MainTest.frame() != null && MainTest.frame().isShowing() && "Intro".equals(MainTest.frame().titleLabel.getText()));
        MainTest.click(MainTest.frame().getNavigationPanel().getNextButton());
        MainTest.waitFor(() -> "Done".equals(MainTest.frame().titleLabel.getText()));
        MainTest.click(MainTest.frame().getNavigationPanel().getNextButton());
        assertEquals(AAMgr.STATUS_SUCCESS, status.get(10, TimeUnit.SECONDS));
        Vector statuses = IAStatusLog.getInstance().getStatuses();
        return statuses.size() > first ? (ExpandFile) ((IAStatus) statuses.elementAt(first)).getPiece() : null;
    }

    @Test
    void expandsAnArchiveIntoTheInstallFolderWhenTheEditionPermits() throws Exception
    {
        File archive = new File(dir, "app.war");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive)))
        {
            for (String entry : new String[] { "docs/a.txt", "b.txt" })
            {
                out.putNextEntry(new ZipEntry(entry));
                out.write(entry.getBytes());
            }
        }
        File installDir = new File(dir, "install");
        Installer installer = Installer.newInstaller(new File(dir, "p.iap_xml"), "Demo");
        InstallSet set = new InstallSet();
        InstallBundle feature = new InstallBundle();
        InstallComponent component = new InstallComponent();
        installer.addInstallChild(set);
        set.addInstallChild(feature);
        feature.addInstallChild(component);
        ExpandFile action = new ExpandFile();
        action.setSourceFileType(ExpandFile.EXISTING_SOURCE_TYPE);
        action.setExistingFilePath(archive.getPath());
        installer.getOSHost().getGhostDirectory(installer.getInstallDir()).addVisualChild(action);
        component.addInstallChild(action);
        installer.getPreInstallActions().add(MainTest.message("Intro", 0, false));
        installer.setInstallProgressLabelIndex(1);
        installer.getPostInstallActions().add(MainTest.message("Done", 2, true));
        File project = new File(dir, "p.iap_xml");
        com.zerog.ia.installer.util.VariableFacade.getInstance().setVariable("USER_INSTALL_DIR", installDir.getPath());
        ScriptWriter.writeScript(project, installer, true);

        assertNull(install(project));
        assertFalse(installDir.exists());

        installDir.mkdirs();
        Files.write(new File(installDir, "b.txt").toPath(), "old".getBytes());
        Features.setEdition(20);
        try
        {
            action = install(project);
        }
        finally
        {
            Features.setEdition(EditionHelper.NO_EDITION);
        }
        assertEquals("docs/a.txt", new String(Files.readAllBytes(new File(installDir, "docs/a.txt").toPath())));
        assertEquals("b.txt", new String(Files.readAllBytes(new File(installDir, "b.txt").toPath())));
        Vector paths = new Vector();
        for (Object record : action.getUninstallRecords())
        {
            paths.add(((UninstallRecord) record).getPath());
        }
        String base = installDir.getAbsolutePath() + File.separator;
        assertEquals(Arrays.asList(base + "docs", base + "docs" + File.separator + "a.txt", base + "b.txt"), paths);
        assertTrue(action.getUninstallRecords().elementAt(2) instanceof OverwrittenFileLogEntry);
        assertFalse(action.getUninstallRecords().elementAt(1) instanceof OverwrittenFileLogEntry);
    }
}

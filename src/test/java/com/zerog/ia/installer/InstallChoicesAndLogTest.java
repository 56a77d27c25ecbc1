/*
 * Each test builds a project with InstallRun in a temporary folder and runs the installer or
 * uninstaller on a background thread through start. Meanwhile the test thread clicks through the
 * frame's panels with MainTest's helpers until the run's status arrives. The first test removes
 * one checked feature and checks the files and the product registry. The second points the VM
 * search at a shell script that answers like a java binary, then runs the launcher the install
 * wrote. The third builds the installer, runs it and reads its log. The edition and registry
 * entries are process-wide, so tests reset the edition and remove the product they registered.
 */
package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.installer.actions.ChooseJavaVMAction;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallRPMPackage;
import com.zerog.ia.installer.actions.MakeExecutable;
import com.zerog.ia.installer.actions.UninstallAllOrFeaturesAction;
import com.zerog.ia.installer.hosts.JEEHost;
import com.zerog.ia.licensing.EditionHelper;
import com.zerog.ia.installer.jee.DeployJEEArchiveAction;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import unnamed.CheckBoxTree;
import unnamed.Features;
import unnamed.ProductRegistry;
import unnamed.RegistryManager;
import unnamed.SelectableList;
import unnamed.TreeNode;

/**
 * What the user chooses as the installer runs and what the install leaves: the features the
 * uninstaller removes, the Java VM the launchers run, and the install log.
 */
class InstallChoicesAndLogTest
{
    @TempDir
    File dir;

    /**
     * Runs the callable on the common pool so the test thread stays free to click. A checked
     * exception is wrapped in a RuntimeException, so the future completes exceptionally and get
     * throws an ExecutionException.
     */
    static CompletableFuture<Integer> start(Callable<Integer> run)
    {
        return CompletableFuture.supplyAsync(() -> {
            try { return run.call(); }
            catch (Exception e) { throw new RuntimeException(e); }
        });
    }

    /**
     * click queues the press with invokeLater and returns at once, so callers wait for the next
     * panel before checking it.
     */
    static void next() throws Exception
    {
        MainTest.click(MainTest.frame().getNavigationPanel().getNextButton());
    }

    @Test
    void uninstallSpecificFeaturesRemovesOnlyTheFeaturesCheckedAndTheProductStaysRegistered() throws Exception
    {
        InstallRun run = new InstallRun(dir, "Parts");
        run.add(new InstallDirectory(), run.getInstallFolder()).setDestinationName("app");
        // The docs component belongs to the Help feature and installs a docs folder under the
        // install folder. The app folder belongs to InstallRun's own component.
        InstallComponent docs = new InstallComponent();
        run.installer.addVisualChild(docs);
        InstallBundle help = run.installer.getFeature("Help");
        help.addInstallChild(docs);
        InstallDirectory docsFolder = new InstallDirectory();
        docsFolder.setDestinationName("docs");
        run.getInstallFolder().addVisualChild(docsFolder);
        docs.addInstallChild(docsFolder);
        run.installer.getMaintModeConfigs().setMaintModeSupportEnabled(false);
        // The pre-uninstall panel offers the choice between removing everything and removing
        // chosen features.
        run.installer.getPreUninstallActions().add(new UninstallAllOrFeaturesAction());
        // the install's step is the third; the uninstall's takes the step after the panel's
        run.installer.setInstallProgressLabelIndex(2);
        run.install();

        // removing chosen features is a feature of the edition
        Features.setEdition(20);
        // The uninstall blocks on its panels, so it runs in the background while this thread
        // answers them.
        CompletableFuture<Integer> status = start(run::uninstall);
        MainTest.waitFor(() -> MainTest.frame() != null && MainTest.frame().isShowing() && MainTest.frame().installPanel != null
                && MainTest.find(JRadioButton.class, MainTest.frame().installPanel) != null);
        // Step label 1 names the uninstall step.
        assertEquals("Uninstalling", ((javax.swing.JLabel) MainTest.frame().stepLabelPanel.getComponent(1)).getText());
        List<JRadioButton> choices = new ArrayList<>();
        MainTest.collect(JRadioButton.class, MainTest.frame().installPanel, choices);
        // The second radio button leads to the feature tree awaited below. invokeAndWait returns
        // only after doClick has run on the event thread.
        SwingUtilities.invokeAndWait(() -> choices.get(1).doClick());
        next();
        CheckBoxTree[] tree = new CheckBoxTree[1];
        MainTest.waitFor(() -> (tree[0] = MainTest.find(CheckBoxTree.class, MainTest.frame().installPanel)) != null);
        // Row 1 holds the Help feature, as its key shows; clicking its check box marks Help for
        // removal.
        TreeNode helpNode = (TreeNode) tree[0].getTree().getPathForRow(1).getLastPathComponent();
        assertEquals("Help", helpNode.getKey());
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) tree[0].createComponent(helpNode)).doClick());
        next();
        // get waits at most 30 seconds, then throws a TimeoutException.
        assertEquals(AAMgr.STATUS_SUCCESS, status.get(30, TimeUnit.SECONDS));
        Features.setEdition(EditionHelper.NO_EDITION);

        // Only Help's docs folder is removed; the Application folder stays.
        assertFalse(new File(dir, "inst/docs").exists());
        assertTrue(new File(dir, "inst/app").isDirectory());
        String id = run.installer.getInstallerInfoData().getProductID().toString();
        ProductRegistry registry = RegistryManager.getInstance().getRegistry();
        // The registry now lists only the Application feature for the product, and only the
        // remaining folder among its files.
        assertEquals(List.of(run.installer.getFeature("Application").getReferenceID()), registry.getProductFeatures(id));
        assertTrue(registry.getProductFiles(id).contains(new File(dir, "inst/app").getPath()));
        assertFalse(registry.getProductFiles(id).contains(new File(dir, "inst/docs").getPath()));
        // Removing the product keeps this entry out of later tests, which share the registry.
        registry.removeProduct(id);
    }

    @Test
    void theLaunchersTheInstallWritesRunTheJavaVMChosen() throws Exception
    {
        File vm = new File(dir, "vms/jdk/bin/java");
        vm.getParentFile().mkdirs();
        // The script prints a version line on standard error, as java -version does, and writes
        // its arguments to the file ran. That file then shows which VM the launcher called and
        // what it passed.
        Files.writeString(vm.toPath(), "#!/bin/sh\necho 'openjdk version \"17.0.2\"' >&2\necho \"$@\" > " + new File(dir, "ran") + "\n");
        vm.setExecutable(true);
        InstallRun run = new InstallRun(dir, "Tool");
        MakeExecutable launcher = run.add(new MakeExecutable(), run.getInstallFolder());
        launcher.setDestinationName("tool");
        launcher.setMainClass("demo.Tool");
        // The search path holds only the vms folder, so the chooser finds the one script.
        run.installer.getUnixVmSearchPaths().add(new File(dir, "vms").getPath());
        run.installer.getPreInstallActions().add(new ChooseJavaVMAction());

        CompletableFuture<Integer> status = start(run::install);
        // The list holding one entry with Next enabled marks the search as done and a VM as
        // chosen.
        MainTest.waitFor(() -> MainTest.frame() != null && MainTest.frame().isShowing() && MainTest.frame().installPanel != null
                && MainTest.find(SelectableList.class, MainTest.frame().installPanel) != null
                && MainTest.find(SelectableList.class, MainTest.frame().installPanel).getItemCount() == 1
                && MainTest.frame().getNavigationPanel().getNextButton().isEnabled());
        next();
        // The status is not checked here; the test only waits for the run to end.
        status.get(30, TimeUnit.SECONDS);
        RegistryManager.getInstance().getRegistry().removeProduct(run.installer.getInstallerInfoData().getProductID().toString());

        // The exit code is the script's. The main class appears in ran because the launcher passed
        // it to the chosen VM.
        assertEquals(0, new ProcessBuilder(new File(dir, "inst/tool").getPath()).start().waitFor());
        assertTrue(Files.readString(new File(dir, "ran").toPath()).contains("demo.Tool"));
    }

    @Test
    void theBuiltInstallerWritesEachActionWithItsStatusAndMessagesIntoTheInstallLog() throws Exception
    {
        InstallRun run = new InstallRun(dir, "Shop");
        InstallRPMPackage rpm = run.add(new InstallRPMPackage(), run.getInstallFolder());
        // Unbundled, the RPM is looked for at install time at a path where no file exists, so that
        // action fails.
        rpm.setIsBundled(false);
        rpm.setInstallTimeFile(new File(dir, "missing.rpm").getPath());
        JEEHost host = new JEEHost();
        host.setServerType("Geronimo");
        // The JEE host's server path does not exist, so the deploy under it fails even though
        // shop.war is written.
        host.setServerPath(new File(dir, "none").getPath());
        run.installer.addVisualChild(host);
        DeployJEEArchiveAction deploy = run.add(new DeployJEEArchiveAction(), host);
        deploy.setSourceType(1);
        deploy.setExistingPath(new File(dir, "shop.war").getPath());
        Files.writeString(new File(dir, "shop.war").toPath(), "war");

        // installBuilt builds the Windows installer and runs it in its own process; the two failed
        // actions make the overall status ERRORS.
        assertEquals(AAMgr.STATUS_ERRORS, run.installBuilt());
        String log = Files.readString(new File(dir, "inst/Logs/install.log").toPath());
        // Each log entry is the action's description, four spaces and its status, then one
        // indented line per message.
        assertTrue(log.contains(" (uninstaller)    Status: SUCCESSFUL\n"), log);
        assertTrue(log.contains("Install RPM Package: missing.rpm    Status: ERROR\n    rpm file not found\n"), log);
        assertTrue(log.contains("    Status: ERROR\n    No Geronimo server at " + new File(dir, "none")), log);
    }
}

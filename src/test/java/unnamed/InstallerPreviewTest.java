package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.controls.IALabel;
import com.zerog.ia.api.pub.controls.IATextField;
import com.zerog.ia.designer.customizers.TPreActions;
import com.zerog.ia.designer.util.InstallerPreview;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.DisplayMessage;
import com.zerog.ia.installer.installpanels.InstallCompleteActionPanel;
import com.zerog.ia.installer.util.BackgroundColorConfigurator;
import com.zerog.ia.installer.util.InstallFrameConfigurator;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.beans.Beans;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;


/**
 * The designer's preview of an install panel, from the Pre-Install task of the designer as
 * DesignerLauncher starts it.
 */
class InstallerPreviewTest
{
    /**
     * The custom panel colour written into the project; both tests compare the shown panels'
     * backgrounds against it.
     */
    static final Color PANEL = new Color(0x336699);

    @TempDir
    File dir;

    @AfterEach
    void closeWindows() throws Exception
    {
        // Frames the launcher remembers are dropped along with the disposed windows, so the next
        // test starts the designer afresh.
        DesignerLauncher.openFrames.clear();
        // Disposal runs on the event thread and is waited for, so no window outlives the test.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    /**
     * The designer started on a project of 640 by 420 with a blue install panel and the message
     * panel in its pre-install list, showing its Pre-Install task.
     */
    DesignerGUI designer(DisplayMessage message) throws Exception
    {
        // The launcher opens the project from this path, so it is written to disk before the
        // launch.
        File file = new File(dir, "Preview.iap_xml");
        Beans.setDesignTime(true);
        Installer installer = Installer.newInstaller(file, "Preview");
        InstallFrameConfigurator look = installer.getInstallFrameConfigurator();
        look.setInstallFrameWidth(640);
        look.setInstallFrameHeight(420);
        look.getInstallPanelBackgroundSettings().setBehavior(BackgroundColorConfigurator.CUSTOM_COLOR);
        look.getInstallPanelBackgroundSettings().setColorRGB(PANEL.getRGB());
        installer.getPreInstallActions().add(message);
        ScriptWriter.writeScript(file, installer, true);
        DesignerLauncher.main(new String[] { file.getPath() });
        // The task button is clicked on the event thread, then the test waits until the
        // Pre-Install task itself is showing.
        AbstractButton task = DesignerTest.waitFor(() -> DesignerTest.showing(AbstractButton.class, "Pre-Install"));
        SwingUtilities.invokeLater(task::doClick);
        DesignerTest.waitFor(() -> DesignerTest.showing(TPreActions.class, null));
        return DesignerTest.showing(DesignerGUI.class, null);
    }

    static void click(Object button) throws Exception
    {
        SwingUtilities.invokeAndWait(((AbstractButton) button)::doClick);
    }

    /**
     * The preview shows, in an install frame of the project's look sized by the metrics, the panel
     * the installer shows for the action, one preview at a time; Cancel closes it.
     */
    @Test
    void previewsAPanelActionAsTheInstallerShowsIt() throws Exception
    {
        DisplayMessage message = new DisplayMessage();
        message.setTitle("Welcome");
        message.setMessage("Hello from $PRODUCT_NAME$");
        designer(message);
        TPreActions task = DesignerTest.showing(TPreActions.class, null);
        AbstractButton preview = DesignerTest.showing(AbstractButton.class, "Preview");
        // Preview stays disabled until an action is selected in the task's tree.
        assertFalse(preview.isEnabled());
        // The first node under the root is the message action added to the pre-install list.
        SwingUtilities.invokeAndWait(() -> task.getTree().selectNode(((Vector) task.treeModel.getRoot()).get(0)));
        assertTrue(preview.isEnabled());
        click(preview);
        // The preview frame appears asynchronously, so the test waits until it exists and is
        // showing.
        InstallFrame frame = DesignerTest.waitFor(() -> InstallerPreview.getPreviewFrame() != null && InstallerPreview.getPreviewFrame().isShowing()
                ? InstallerPreview.getPreviewFrame() : null);

        assertEquals("Welcome", frame.titleLabel.getText());
        InstallCompleteActionPanel panel = (InstallCompleteActionPanel) DesignerTest.waitFor(() -> DesignerTest.find(frame, InstallCompleteActionPanel.class, null, true));
        // $PRODUCT_NAME$ resolves to "Preview", the name the project was created with.
        assertEquals("Hello from Preview", ((WrappingLabel) panel.messageLabel).getText());
        assertEquals(PANEL, panel.getBackground());
        assertEquals(PANEL, frame.contentPanel.getBackground());
        // The width is 640 plus 3 on Unix, e.g. 643 on Linux, and 640 elsewhere; the height may
        // exceed the project's 420.
        assertEquals(640 + (ZGUtil.UNIX ? 3 : 0), InstallerUIMetrics.installPanelWidth);
        assertTrue(InstallerUIMetrics.installPanelHeight >= 420);
        assertEquals(new Dimension(InstallerUIMetrics.installPanelWidth, InstallerUIMetrics.installPanelHeight), frame.backgroundPanel.getSize());

        // A second Preview click reuses the open frame instead of making another.
        click(preview);
        assertSame(frame, InstallerPreview.getPreviewFrame());
        click(frame.getNavigationPanel().getCancelButton());
        // Cancel disposes the frame, which the test waits for.
        DesignerTest.waitFor(() -> !frame.isDisplayable());
    }

    /**
     * A custom-code panel made with the control API is set up and shown in the install frame with
     * the installer's font and the project's panel colour; without a title of its own it shows
     * none. Next closes the preview. A preview without a configurator shows in the default look.
     */
    @Test
    void previewsACustomCodePanel() throws Exception
    {
        DesignerGUI gui = designer(new DisplayMessage());
        IATextField name = new IATextField("Jane");
        CustomCodePanel panel = new CustomCodePanel()
        {
            public boolean setupUI(CustomCodePanelProxy proxy)
            {
                add(new IALabel("Your name:"));
                add(name);
                return true;
            }
        };
        TPreActions task = DesignerTest.showing(TPreActions.class, null);
        // The project's configurator is passed so the panel takes the project's look.
        SwingUtilities.invokeAndWait(() -> InstallerPreview.showPreview(task, "Custom", gui.installer.getInstallFrameConfigurator(), panel, null, null, 0));
        InstallFrame frame = InstallerPreview.getPreviewFrame();

        // The text field is added only in setupUI, so its showing means the panel was set up.
        DesignerTest.waitFor(name::isShowing);
        assertSame(frame, SwingUtilities.getWindowAncestor(panel));
        assertFalse(frame.titleLabel.isVisible());
        assertEquals(InstallerUIMetrics.labelSansFont, panel.getFont());
        assertEquals(PANEL, panel.getBackground());
        click(frame.getNavigationPanel().getNextButton());
        DesignerTest.waitFor(() -> !frame.isDisplayable());

        // With no configurator the preview uses the default look, but the given title still shows.
        SwingUtilities.invokeAndWait(() -> InstallerPreview.showPreview(task, "Plain", null, null, null, null, 0));
        assertEquals("Plain", InstallerPreview.getPreviewFrame().titleLabel.getText());
        DesignerTest.waitFor(InstallerPreview.getPreviewFrame()::isShowing);
    }
}

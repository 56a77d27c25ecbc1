/*
 * Drives the running designer's menus end to end, with one designer window launched for the whole
 * class with a saved project. Each test clicks a menu item by its resource-bundle label, then
 * waits for the resulting window, browser call or preference change. BeforeAll sets up shared
 * state: a BuildVersion resource, a fake browser script that appends each opened address to a
 * file, a local update service that counts requests, and preferences pointing at that service.
 * AfterAll disposes every window and restores most of that state. Clicks are queued on the event
 * dispatch thread so modal dialogs cannot block the test thread.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.ia.licensing.EditionHelper;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.beans.Beans;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The designer's Help, Edit, Wizard, Buy and VM pack menus, on a designer started with a project
 * by its own start, under edition 25.
 */
class DesignerMenusTest
{
    /**
     * Static because the BeforeAll and AfterAll methods are static; the one directory serves every
     * test.
     */
    @TempDir
    static File dir;
    /**
     * The original class path is kept so AfterAll can put it back.
     */
    static String classPath = System.getProperty("java.class.path");
    static HttpServer updateService;
    static AtomicInteger updateRequests = new AtomicInteger();
    static File opened;

    @BeforeAll
    static void startDesigner() throws Exception
    {
        File resource = new File(dir, "resource");
        resource.mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(resource, "BuildVersion"))))
        {
            // The build number is written as a four-byte int, and the About test expects "Build
            // 1234" from it.
            out.writeInt(1234);
        }
        // Appending the resource directory to this property is what the About test relies on to
        // find BuildVersion.
        System.setProperty("java.class.path", classPath + File.pathSeparator + resource);
        opened = new File(dir, "opened.txt");
        File browser = new File(dir, "browser");
        // A shell script that appends its first argument as one line to opened.txt, so each
        // address the designer opens can be read back. It needs a POSIX shell.
        Files.writeString(browser.toPath(), "#!/bin/sh\necho \"$1\" >> " + opened + "\n");
        browser.setExecutable(true);
        System.setProperty("browser", browser.getPath());
        // Port 0 lets the system pick a free port, which is then read back for the preference URL.
        updateService = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // The counter and the reply move together, so the N-th request is answered "14.N".
        updateService.createContext("/latest", exchange -> {
            // each answer is new: 14.1 to the first request, 14.2 to the second...
            String latest = "14." + updateRequests.incrementAndGet();
            exchange.sendResponseHeaders(200, latest.length());
            exchange.getResponseBody().write(latest.getBytes());
            exchange.close();
        });
        updateService.start();
        Preferences preferences = Preferences.getPreferences();
        // Points the designer at the local service, marks the usage prompt as answered and
        // enabled, and clears the agent id so a test can see one being assigned at start.
        preferences.setStringProperty("designer.update.service.url", "http://localhost:" + updateService.getAddress().getPort() + "/latest");
        preferences.setBooleanProperty("designer.ceip.asked", true);
        preferences.setBooleanProperty("designer.ceip.enabled", true);
        preferences.setStringProperty("designer.update.agent.id", null);
        // Written out before the launch so the designer reads these values when it starts.
        preferences.writeProperties();
        // Deleting the usage log first means any Start entry found later comes from this launch.
        new File(ZGUtil.getHiddenIADirectory(), "usage.log").delete();

        File project = new File(dir, "Demo.iap_xml");
        // The project must be saved successfully before it can be passed to the launcher.
        assertTrue(ProjectStore.forInstaller(Installer.newInstaller(project, "Demo")).save(null, true));
        Features.setEdition(25);
        DesignerLauncher.launchDesigner(project.getPath());
    }

    @AfterAll
    static void stopDesigner() throws Exception
    {
        // invokeAndWait ensures all windows are disposed on the event thread before the shared
        // state is torn down.
        SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
        // Clearing the frame list stops designer() from finding windows that were just disposed.
        DesignerLauncher.openFrames.clear();
        updateService.stop(0);
        Preferences preferences = Preferences.getPreferences();
        for (String key : new String[] { "designer.update.service.url", "designer.ceip.asked", "designer.ceip.enabled", "designer.btmm.refresh.load" })
            preferences.setStringProperty(key, null);
        preferences.writeProperties();
        System.clearProperty("browser");
        System.setProperty("java.class.path", classPath);
        Features.setEdition(EditionHelper.NO_EDITION);
        Beans.setDesignTime(false);
    }

    @Test
    void aboutShowsVersionAndBuildAndASecondAboutReusesIt() throws Exception
    {
        DesignerGUI gui = designer();
        click(gui, "Designer.Customizer.DesignerGUI.about");
        StartupDialog about = (StartupDialog) waitForWindow(StartupDialog.class);
        click(gui, "Designer.Customizer.DesignerGUI.about");
        // An empty task queued after the second click runs only once that click has been handled.
        SwingUtilities.invokeAndWait(() -> { });
        assertSame(about, DesignerGUI.getAboutDialog(gui));
        // Exactly one About dialog may be showing, so the second click must not open another.
        assertEquals(1, Arrays.stream(Window.getWindows()).filter(w -> w instanceof StartupDialog && w.isShowing()).count());
        String text = text(about);
        assertTrue(text.contains(ProductInfo.getFullProductName() + " " + ProductInfo.getDisplayVersion()), text);
        assertTrue(text.contains("Build 1234"), text);
        SwingUtilities.invokeAndWait(about::dispose);
    }

    @Test
    void manualAndHelpLinkOpenTheManualOrShowTheError() throws Exception
    {
        DesignerGUI gui = designer();
        String manual = "file://" + new File(dir, "manual/roottopic.htm").getPath();
        opened.delete();
        click(gui, "Designer.Customizer.DesignerGUI.iaHelp");
        // Queued after the menu click, so the first LinkButton in the designer window is clicked
        // after the help action has run. Both actions are expected to open the same manual
        // address, giving two lines.
        SwingUtilities.invokeLater(() -> find(gui, LinkButton.class).get(0).doClick());
        waitFor(() -> lines().size() == 2);
        assertEquals(List.of(manual, manual), lines());

        // Pointing at a browser that does not exist makes opening fail, and the error dialog must
        // show the message and the address. The finally block restores the working script even if
        // an assertion fails.
        System.setProperty("browser", new File(dir, "no-browser").getPath());
        try
        {
            click(gui, "Designer.Customizer.DesignerGUI.iaHelp");
            Window error = waitForWindow(SwingStandardDialog.class);
            assertTrue(text(error).contains(IAResourceBundle.getValue("Designer.Customizer.DesignerGUI.errorOpeningIAmanual")));
            assertTrue(text(error).contains(manual), text(error));
            SwingUtilities.invokeAndWait(error::dispose);
        }
        finally
        {
            System.setProperty("browser", new File(dir, "browser").getPath());
        }
    }

    @Test
    void updateServiceIsAskedAtStartAndByCheckForUpdates() throws Exception
    {
        // The startup check alone must reach the service at least once, assign an agent id and log
        // a tab-separated Start entry.
        waitFor(() -> updateRequests.get() >= 1);
        assertFalse(Preferences.getPreferences().getStringProperty("designer.update.agent.id", "").isEmpty());
        assertTrue(Files.readString(new File(ZGUtil.getHiddenIADirectory(), "usage.log").toPath()).contains("\tStart\t"));
        int asked = updateRequests.get();
        click(designer(), "Designer.Customizer.DesignerGUI.checkForUpdates");
        Window answer = waitForWindow(JOptionPane.class);
        // the service is asked again, and its last answer shown
        assertTrue(updateRequests.get() > asked);
        // Since each reply carries the request count, the dialog must show the latest one, for
        // example "14.3" after three requests.
        assertTrue(text(answer).contains("14." + updateRequests.get()), text(answer));
        SwingUtilities.invokeAndWait(answer::dispose);
    }

    @Test
    void webPagesOpenThroughTheBrowser() throws Exception
    {
        DesignerGUI gui = designer();
        opened.delete();
        for (String key : new String[] { "Designer.Customizer.TBuild.downloadAdditonalVMpacks", "Designer.Customizer.TBuild.downloadAdditonalVMTemplates",
                "Designer.menu.buyNow.visitOnLineShopLbl", "Designer.menu.buyNow.phone" })
        {
            int count = lines().size();
            click(gui, key);
            // Waiting for each new line before the next click keeps the lines in the same order as
            // the keys.
            waitFor(() -> lines().size() == count + 1);
        }
        assertEquals(List.of("http://www.vendor.example/vmpacks", "http://www.vendor.example/products/installer/files-utilities.htm",
                "http://shop.vendor.example/home/default.asp", "http://www.vendor.example/contact"), lines());
    }

    @Test
    void vmPackWindowsMakeAPackAndClose() throws Exception
    {
        DesignerGUI gui = designer();
        // An empty file at jre/bin/java gives a minimal JRE layout; the first field gets the jre
        // directory, two levels above the file.
        File jre = new File(dir, "jre/bin/java");
        jre.getParentFile().mkdirs();
        jre.createNewFile();
        File pack = new File(dir, "windows.vm");
        click(gui, "Designer.VmPackUtility.wizard.createPack");
        Window window = waitForWindow(VmPackWindow.class);
        SwingUtilities.invokeAndWait(() -> {
            List<JTextField> fields = find(window, JTextField.class);
            fields.get(0).setText(jre.getParentFile().getParent());
            fields.get(1).setText(pack.getPath());
        });
        // invokeLater is used because this click ends in a modal message that would block
        // invokeAndWait.
        SwingUtilities.invokeLater(() -> find(window, AbstractButton.class).get(0).doClick());
        Window done = waitForWindow(JOptionPane.class);
        SwingUtilities.invokeAndWait(done::dispose);
        try (ZipFile zip = new ZipFile(pack))
        {
            assertNotNull(zip.getEntry("vm.zip"));
            // The pack is expected to be a zip holding the runtime archive and a properties file
            // that lists the executable by relative path.
            assertTrue(new String(zip.getInputStream(zip.getEntry("vm.properties")).readAllBytes()).contains("executable.0=jre/bin/java"));
        }
        close(window);

        click(gui, "Designer.createBaselineVMUtility.wizard.createVMtemplatePack");
        // The template window is only opened and closed.
        close(waitForWindow(VmTemplateWindow.class));
    }

    @Test
    void preferencesShowAndSaveTheDesignerPreferences() throws Exception
    {
        click(designer(), "Designer.Customizer.DesignerGUI.preferences");
        Window dialog = waitForWindow(PreferencesDialog.class);
        // The checkbox is found by its localised label, and the first text field is the update
        // service URL.
        JCheckBox refresh = find(dialog, JCheckBox.class).stream()
                .filter(b -> b.getText().equals(IAResourceBundle.getValue("Designer.Customizer.PreferencesDialog.designer.btmm.refresh.load"))).findFirst().get();
        JTextField service = find(dialog, JTextField.class).get(0);
        assertEquals(Preferences.getPreferences().getStringProperty("designer.update.service.url", null), service.getText());
        assertFalse(refresh.isSelected());
        SwingUtilities.invokeAndWait(() -> {
            refresh.setSelected(true);
            // Pressing OK must close the dialog and write the setting to both the live preferences
            // and the designer's properties file.
            find(dialog, AbstractButton.class).stream().filter(b -> b.getText().equals(IAResourceBundle.getValue("Designer.Customizer.ok"))).findFirst().get().doClick();
        });
        assertFalse(dialog.isShowing());
        assertTrue(Preferences.getPreferences().getBooleanProperty("designer.btmm.refresh.load"));
        assertTrue(Files.readString(new File(ZGUtil.getHiddenIADirectory(), "preferences/com.zerog.ia.designer.properties").toPath())
                .contains("designer.btmm.refresh.load=true"));
    }

    @Test
    void startWizardHandsTheProjectToANewWindow() throws Exception
    {
        DesignerGUI gui = designer();
        click(gui, "Designer.Customizer.DesignerGUI.startWizard");
        // The wizard opens a replacement designer window, so the test waits until the last showing
        // window is a different one.
        waitFor(() -> designer() != gui);
        // The same installer object must be handed over, and the old window must be disposed, not
        // just hidden.
        assertSame(gui.installer, designer().installer);
        assertFalse(gui.isDisplayable());
    }

    @Test
    void licenseWizardReportsRefusedSerialServerAndFile() throws Exception
    {
        click(designer(), "Designer.licensing.ia.wizard.intropanel.regOrConfigLicense");
        Window wizard = waitForWindow(LicenseWizardDialog.class);
        List<JTextField> fields = find(wizard, JTextField.class);
        // Each attempt fills exactly one of the first three fields (serial, file path, server
        // host) and leaves the others empty. The license file path is never created.
        String[][] tries = { { "ABCDEFG-HIJ-KLMNOPQRST", "", "" }, { "", "", "localhost" }, { "", new File(dir, "licence.lic").getPath(), "" } };
        String[] refusals = { "serialRefused", "serverRefused", "fileRefused" };
        for (int i = 0; i < tries.length; i++)
        {
            String[] entered = tries[i];
            SwingUtilities.invokeAndWait(() -> {
                for (int f = 0; f < 3; f++)
                    fields.get(f).setText(entered[f]);
                find(wizard, AbstractButton.class).stream().filter(b -> b.getText().equals(IAResourceBundle.getValue("Designer.Customizer.ok"))).findFirst().get().doClick();
            });
            // After each refusal the wizard must stay open and show the matching refusal message.
            assertTrue(wizard.isShowing());
            assertTrue(text(wizard).contains(IAResourceBundle.getValue("Designer.LicenseWizard." + refusals[i])), text(wizard));
        }
        // None of the attempts may leave an edition or a license behind.
        assertEquals(EditionHelper.NO_EDITION, EditionHelper.determineEdition());
        assertFalse(LicenseManager.isLicensed());
        SwingUtilities.invokeAndWait(() -> wizard.setVisible(false));
    }

    /** The designer window shown last. */
    static DesignerGUI designer()
    {
        // Walks the list backwards so the newest showing window wins, and returns null if none is
        // showing.
        for (int i = DesignerLauncher.openFrames.size() - 1; i >= 0; i--)
        {
            DesignerGUI gui = (DesignerGUI) DesignerLauncher.openFrames.get(i);
            if (gui.isShowing())
                return gui;
        }
        return null;
    }

    static void click(DesignerGUI gui, String key) throws Exception
    {
        // The label comes from the resource bundle, so the lookup follows whatever text the menus
        // use.
        JMenuItem item = menuItem(gui.getJMenuBar(), IAResourceBundle.getValue(key));
        assertNotNull(item, key);
        // invokeLater keeps the test thread free while a modal dialog opened by the click is
        // running.
        SwingUtilities.invokeLater(item::doClick);
    }

    static JMenuItem menuItem(MenuElement menu, String label)
    {
        // Depth-first search through menus and popup menus that returns the first item whose text
        // matches exactly.
        for (MenuElement element : menu.getSubElements())
        {
            if (element instanceof JMenuItem && ((JMenuItem) element).getText().equals(label))
                return (JMenuItem) element;
            JMenuItem found = menuItem(element, label);
            if (found != null)
                return found;
        }
        return null;
    }

    static Window waitForWindow(Class<?> type) throws Exception
    {
        Window[] found = new Window[1];
        // A JOptionPane is not a Window, so for that type any showing window that contains one
        // matches. The one-element array lets the lambda hand back what it found.
        waitFor(() -> (found[0] = Arrays.stream(Window.getWindows()).filter(w -> (type.isInstance(w) || type == JOptionPane.class) && w.isShowing()
                && (type != JOptionPane.class || !find(w, JOptionPane.class).isEmpty())).findFirst().orElse(null)) != null);
        return found[0];
    }

    static void waitFor(BooleanSupplier condition) throws Exception
    {
        // Polls up to 200 times, 50 ms apart, for about ten seconds in all.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
            Thread.sleep(50);
        // Flushes pending event-thread work before the final check, which fails the test if the
        // condition never became true.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(condition.getAsBoolean());
    }

    static void close(Window window) throws Exception
    {
        // WINDOW_CLOSING is what a user closing the window sends; the window must react by hiding.
        SwingUtilities.invokeAndWait(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
        assertFalse(window.isShowing());
    }

    static List<String> lines()
    {
        try
        {
            // A missing file means nothing has been opened yet, and tests delete it to start
            // counting afresh.
            return opened.exists() ? Files.readAllLines(opened.toPath()) : List.of();
        }
        catch (java.io.IOException e)
        {
            // Rethrown unchecked so lines() can be called inside the BooleanSupplier lambdas.
            throw new java.io.UncheckedIOException(e);
        }
    }

    static <T> List<T> find(Component component, Class<T> type)
    {
        List<T> found = new java.util.ArrayList<>();
        // The component itself is included, then its children depth-first.
        if (type.isInstance(component))
            found.add(type.cast(component));
        if (component instanceof Container)
            for (Component child : ((Container) component).getComponents())
                found.addAll(find(child, type));
        return found;
    }

    static String text(Component window)
    {
        StringBuilder text = new StringBuilder();
        // Collects the text of labels, text components and WrappingLabels, one per line in
        // depth-first order, for contains checks.
        for (Component c : find(window, Component.class))
        {
            if (c instanceof JLabel)
                text.append(((JLabel) c).getText()).append('\n');
            if (c instanceof JTextComponent)
                text.append(((JTextComponent) c).getText()).append('\n');
            if (c instanceof WrappingLabel)
                text.append(((WrappingLabel) c).getText()).append('\n');
        }
        return text.toString();
    }
}

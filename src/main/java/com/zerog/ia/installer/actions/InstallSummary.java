/*
 * Builds the text of a summary panel from seven flags. createInstallPanel rebuilds the message
 * each time: getSummary adds one line per flag that is on, and DisplayMessage then makes the panel
 * from that message. Each line is a localized label, found under "InstallSummary." plus a key,
 * then a space and a value. Install set and bundle names are joined by names. The seven strings
 * getSerializableProperties returns match the flag field names exactly.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.util.IAResourceBundle;

import java.util.Enumeration;

/**
 * The panel before the install that sums up what is installed where; each part is shown when its
 * flag is set.
 */
public class InstallSummary extends DisplayMessage
{
    /**
     * All seven flags default to true, so a new summary shows every line until one is turned off.
     */
    private boolean showProductName = true;
    private boolean showInstallDir = true;
    private boolean showDiskSpace = true;
    private boolean showInstallBundles = true;
    private boolean showInstallSets = true;
    private boolean showJREDir = true;
    private boolean showShortcutDir = true;

    public static String[] getSerializableProperties()
    {
        return new String[] { "showProductName", "showInstallDir", "showDiskSpace", "showInstallBundles",
                "showInstallSets", "showJREDir", "showShortcutDir" };
    }

    /**
     * The panel shows one line for each part shown.
     */
    public ZGInstallPanelProxy createInstallPanel()
    {
        // The summary is computed here rather than stored, so it reflects the installer's sets,
        // bundles and size at the moment the panel is made. It is set before super runs.
        setMessage(getSummary());
        return super.createInstallPanel();
    }

    private String getSummary()
    {
        StringBuffer text = new StringBuffer();
        // The lines always appear in this order: product name, install folder, shortcut folder,
        // install sets, bundles, Java home, disk space.
        line(text, showProductName, "productName", "$PRODUCT_NAME$");
        line(text, showInstallDir, "installDir", "$USER_INSTALL_DIR$");
        // Java evaluates each argument before line runs, so this value and the names below are
        // computed even when their flag is off. Only the disk space line guards its own value.
        line(text, showShortcutDir, "shortcutDir", getInstaller().getShortcutDir().getPath());
        line(text, showInstallSets, "installSets", names(getInstaller().getInstallSets()));
        line(text, showInstallBundles, "installBundles", names(getInstaller().getInstallBundles()));
        // java.home is that of the VM running this code.
        line(text, showJREDir, "jreDir", System.getProperty("java.home"));
        // The size is divided by 1024 with integer division, so 5000000 gives "4882 KB". When the
        // flag is off, null is passed, and line never appends it.
        line(text, showDiskSpace, "diskSpace", showDiskSpace ? (getInstaller().getSize() / 1024) + " KB" : null);
        return text.toString();
    }

    private static void line(StringBuffer text, boolean shown, String key, String value)
    {
        // Every shown line ends in '\n'. With all flags off the summary is the empty string.
        if(shown)
            text.append(IAResourceBundle.getValue("InstallSummary." + key)).append(' ').append(value).append('\n');
    }

    private static String names(Enumeration pieces)
    {
        StringBuffer names = new StringBuffer();
        // The comma goes only before later elements, so A, B and C give "A, B, C", and an empty
        // enumeration gives "".
        while(pieces.hasMoreElements())
            names.append(names.length() == 0 ? "" : ", ").append(pieces.nextElement());
        return names.toString();
    }

    public boolean getShowProductName() { return showProductName; }
    public void setShowProductName(boolean b) { this.showProductName = b; }
    public boolean getShowInstallDir() { return showInstallDir; }
    public void setShowInstallDir(boolean b) { this.showInstallDir = b; }
    public boolean getShowDiskSpace() { return showDiskSpace; }
    public void setShowDiskSpace(boolean b) { this.showDiskSpace = b; }
    public boolean getShowInstallBundles() { return showInstallBundles; }
    public void setShowInstallBundles(boolean b) { this.showInstallBundles = b; }
    public boolean getShowInstallSets() { return showInstallSets; }
    public void setShowInstallSets(boolean b) { this.showInstallSets = b; }
    public boolean getShowJREDir() { return showJREDir; }
    public void setShowJREDir(boolean b) { this.showJREDir = b; }
    public boolean getShowShortcutDir() { return showShortcutDir; }
    public void setShowShortcutDir(boolean b) { this.showShortcutDir = b; }
}

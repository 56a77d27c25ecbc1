/*
 * Install panel that lets the user either accept a VM to be installed or pick a Java executable
 * from a list. The list is filled by a background search, by a search started in a chosen
 * directory, or by hand through a file chooser. Preparing the panel builds, lays out and wires its
 * components. Each setupUIProxy call refreshes the header and starts a search, and
 * panelIsDisplayedProxy disables navigation and restores the installer's current choice. Searches
 * run on their own thread, which shares the searching and savedEnabled flags with the UI thread
 * and feeds found paths into appendVM. okToContinueProxy hands the chosen path, or null for the
 * install option, back to the installer.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.actions.ChooseJavaVMAction;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.util.BidiUtil;
import com.zerog.ia.installer.util.BidiUtilFactory;
import com.zerog.ia.installer.util.MnemonicString;
import com.zerog.ia.installer.util.magicfolders.JavaHomeMF;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.installer.util.magicfolders.SystemDriveRootMF;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;
import com.zerog.util.jvm.Validator;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.JFileChooser;

import unnamed.BidiButtonProvider;
import unnamed.ComponentFactory;
import unnamed.GuiUtil;
import unnamed.InstallerUIMetrics;
import unnamed.SwingStandardDialog;
import unnamed.ColorScheme;
import unnamed.WizardButton;
import unnamed.RadioButtonGroup;
import unnamed.InstallLabel;
import unnamed.SelectableList;
import unnamed.CustomRadioButton;
import unnamed.JustifiedLabel;
import unnamed.DirectoryListener;
import unnamed.FlexeraVMSearcher;
import unnamed.InstallerLog;
import unnamed.FolderSelectDialog;

/**
 * Install panel that lets the user either have a VM installed or pick one
 * from the VMs found by searching the system or chosen by hand.
 */
public class ChooseJavaVMActionPanel
        extends ZGInstallPanelProxy
        implements ActionListener, ItemListener, BidiButtonProvider {
    //UI pieces
    private RadioButtonGroup buttonGroup;
    private InstallLabel spacerLabel;
    private InstallLabel statusLabel;
    private JustifiedLabel headerLabel;
    private CustomRadioButton installRadio;
    private CustomRadioButton selectRadio;
    private SelectableList vmList;
    private WizardButton browseButton;
    private WizardButton searchButton;

    //Other data used
    private final Vector pendingVMs = new Vector(10);

    /**
     * Cleared each time the panel is displayed and set at the end of setupUIProxy; searchForVMs
     * disables navigation only while it is still false.
     */
    private boolean initialized = false;
    /**
     * True only while the search thread is inside its run body; it decides whether the search
     * button stops or starts a search and whether setNavigationEnabled(false) has any effect.
     */
    private boolean searching = false;

    private final String chooseText = IAResourceBundle.getValue("ChooseJavaVMActionPanel.chooseStr");
    private final String searchText = IAResourceBundle.getValue("ChooseJavaVMActionPanel.searchStr");
    private final String stopText = IAResourceBundle.getValue("ChooseJavaVMActionPanel.stopStr");
    private final String searchingText = IAResourceBundle.getValue("ChooseJavaVMActionPanel.searchingForVMsStr");
    private final String stoppingText = IAResourceBundle.getValue("ChooseJavaVMActionPanel.stoppingSearch");
    private final String doneText = IAResourceBundle.getValue("StepMaster.doneStr");

    /**
     * Kept between calls, so if the file chooser is cancelled askForJavaExecutable works with the
     * previously chosen path.
     */
    private String selectedPath;
    /**
     * Index of the entry appended most recently by hand; entries are appended at the end, so it is
     * the last index at that time.
     */
    private int selectedIndex = 0;
    private boolean searchAborted = false;

    private ChooseJavaVMAction action;  //the InstallAction
    /**
     * The Java home folder, cast to JavaHomeMF.
     */
    private static JavaHomeMF javaHomeFolder = (JavaHomeMF)MagicFolder.get(MagicFolder.JAVA_HOME);
    private BidiUtil bidiUtil;
    /**
     * State of the frame's next button saved before a search disables navigation, and written back
     * when navigation is re-enabled.
     */
    private boolean savedEnabled = false;

    public ChooseJavaVMActionPanel(InstallPanelAction iPA) {
        super(iPA);
        bidiUtil = BidiUtilFactory.getInstance();
        // The action passed in must be a ChooseJavaVMAction, or this cast throws
        // ClassCastException.
        this.action = (ChooseJavaVMAction)iPA;
    }

    @Override
    public void preparePanelProxy() {
        // On Mac OS no components are built and panelPrepared stays false, so later calls must not
        // assume the fields are set.
        if (ZGUtil.MACOS || ZGUtil.MACOSX) {
            return;
        }

        createComponents();
        layoutComponents();
        addListeners();
        super.panelPrepared = true;

    }

    @Override
    public boolean setupUIProxy(CustomCodePanelProxy customCodePanel) {
        if (ZGUtil.MACOS || ZGUtil.MACOSX) {
            return false;
        }

        // If preparation has not run yet, preflightPanelProxy is called before the header label is
        // used.
        if (!super.panelPrepared) {
            preflightPanelProxy();
        }

        // The header is reapplied and a new search is started on every setup, not only on the
        // first.
        headerLabel.setText(bidiUtil.applyTextOrientation(action.getHeader()));
        searchIfReady();
        initialized = true;

        return true;
    }

    private void createComponents() {
        String[] labels = new String[]{searchText, chooseText};

        buttonGroup = ComponentFactory.createButtonGroup();
        MnemonicString mString = new MnemonicString(IAResourceBundle.getValue("ChooseJavaVMActionPanel.installCb"));
        installRadio = ComponentFactory.createRadioButton(bidiUtil.applyTextOrientation(mString.toString()));
        installRadio.setMnemonic(mString.getMnemonicChar());
        mString = new MnemonicString(IAResourceBundle.getValue("ChooseJavaVMActionPanel.selectCb"));
        selectRadio = ComponentFactory.createRadioButton(bidiUtil.applyTextOrientation(mString.toString()));
        selectRadio.setMnemonic(mString.getMnemonicChar());
        bidiUtil.applyComponentOrientation(installRadio);
        bidiUtil.applyComponentOrientation(selectRadio);
        installRadio.setFont(InstallerUIMetrics.footnoteFont);
        selectRadio.setFont(InstallerUIMetrics.footnoteFont);
        buttonGroup.addButton(installRadio);
        buttonGroup.addButton(selectRadio);
        // The install option is the default until updateSelectionFromInstaller or the user changes
        // it.
        installRadio.setSelected(true);
        selectRadio.setSelected(false);
        headerLabel = new JustifiedLabel(bidiUtil.applyTextOrientation(action.getHeader()), bidiUtil.resolveJustification(0));
        vmList = ComponentFactory.createList();
        MnemonicString chooseString = new MnemonicString(chooseText);
        MnemonicString searchString = new MnemonicString(searchText);
        browseButton = ComponentFactory.createButton(bidiUtil.applyTextOrientation(chooseString.toString()), labels);
        searchButton = ComponentFactory.createButton(bidiUtil.applyTextOrientation(searchString.toString()), labels);
        browseButton.setMnemonic(chooseString.getMnemonicChar());
        searchButton.setMnemonic(searchString.getMnemonicChar());
        spacerLabel = ComponentFactory.createLabel(" ");
        statusLabel = ComponentFactory.createLabel(" ");
        // Ties the status text to the list so the label describes the list for accessibility.
        statusLabel.setLabelFor(vmList);
        headerLabel.setFont(InstallerUIMetrics.tableFont);
        spacerLabel.setFont(InstallerUIMetrics.subtitleFont);
        statusLabel.setFont(InstallerUIMetrics.subtitleFont);
        vmList.setBackground(ColorScheme.getTextBackground());
        vmList.setForeground(ColorScheme.getTextForeground());
        bidiUtil.applyComponentOrientation(vmList);
    }

    private void layoutComponents() {
        super.contentPanel.add(headerLabel, 0, 0, 0, 1, 2, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0D, 0.0D);
        // The radio buttons are shown only when the action gives the user a choice; otherwise only
        // the list can supply the VM.
        if (action.getUserHasVMChoice()) {
            if (bidiUtil.getPreferredOrientation().isLeftToRight()) {
                super.contentPanel.add(installRadio, 0, 1, 0, 1, 0, new Insets(2, 10, 0, 0), GridBagConstraints.WEST, 0.0D, 0.0D);
                super.contentPanel.add(selectRadio, 0, 2, 0, 1, 0, new Insets(3, 10, 0, 0), GridBagConstraints.WEST, 0.0D, 0.0D);
            } else {
                super.contentPanel.add(installRadio, 0, 1, 0, 1, 0, new Insets(2, 10, 0, 0), GridBagConstraints.EAST, 0.0D, 0.0D);
                super.contentPanel.add(selectRadio, 0, 2, 0, 1, 0, new Insets(3, 10, 0, 0), GridBagConstraints.EAST, 0.0D, 0.0D);
            }
        }
        super.contentPanel.add(vmList, 0, 3, 0, 1, 1, new Insets(5, 0, 0, 0), GridBagConstraints.WEST, 1.0D, 1.0D);
        super.contentPanel.add(statusLabel, 1, 4, 0, 1, 2, new Insets(5, 0, 5, 0), GridBagConstraints.WEST, 1.0D, 0.0D);
        // The search and browse buttons share row 5 and swap sides for right-to-left orientation,
        // so search stays on the leading side.
        if (action.getAllowSearchInOtherLocations()) {
            if (bidiUtil.getPreferredOrientation().isLeftToRight()) {
                super.contentPanel.add(searchButton, 1, 5, 1, 1, 0, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0.0D, 0.0D);
            } else {
                super.contentPanel.add(searchButton, 2, 5, 1, 1, 0, new Insets(0, 0, 0, 0), GridBagConstraints.EAST, 0.0D, 0.0D);
            }
        }
        if (action.getAllowChooseSpecificExe()) {
            if (bidiUtil.getPreferredOrientation().isLeftToRight()) {
                super.contentPanel.add(browseButton, 2, 5, 1, 1, 0, new Insets(0, 0, 0, 0), GridBagConstraints.EAST, 0.0D, 0.0D);
            } else {
                super.contentPanel.add(browseButton, 1, 5, 1, 1, 0, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0.0D, 0.0D);
            }
        }
    }

    private void addListeners() {
        installRadio.addItemListener(this);
        selectRadio.addItemListener(this);
        searchButton.addActionListener(this);
        browseButton.addActionListener(this);
    }

    private void setVMListEnabled(boolean enabled) {
        // Also sets the select radio to match, so the enabled state of the list and the chosen
        // option stay in step; the background switches to the disabled colour when off.
        selectRadio.setSelected(enabled);
        vmList.setEnabled(enabled);
        vmList.setBackground(enabled ? ColorScheme.getTextBackground() : ColorScheme.getDisabledTextBackground());
    }

    public void askForJavaExecutable() {
        // The chooser opens at the system drive root, and an approved file replaces selectedPath.
        SystemDriveRootMF mf = (SystemDriveRootMF)MagicFolder.get(MagicFolder.SYSTEM_DRIVE_ROOT);
        JFileChooser jfc = new JFileChooser();
        jfc.setDialogTitle(IAResourceBundle.getValue("ChooseJavaVMActionPanel.fileDialog.open"));
        jfc.setSelectedFile(new File(mf.getPath()));
        if (jfc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            selectedPath = jfc.getSelectedFile().getAbsolutePath();
        }
        // A non-empty path that fails validation shows the bad-VM dialog and is not added. Every
        // other case, including a reused earlier path, is normalized and appended, or reselected
        // if it is already listed.
        if (selectedPath != null && !selectedPath.equals("") && !isValidJavaExe(selectedPath)) {
            SwingStandardDialog dialog = new SwingStandardDialog(GuiUtil.findFrame(super.contentPanel), IAResourceBundle.getValue("ChooseJavaVMActionPanel.badVMDialog.title"), IAResourceBundle.getValue("ChooseJavaVMActionPanel.badVMDialog.label"), IAResourceBundle.getValue("ChooseJavaVMActionPanel.badVMDialog.narrative"), 1);
            dialog.show();
        } else {
            selectedPath = BidiUtilFactory.getInstance().normalizeExpression(selectedPath);
            if (appendVM(selectedPath, true)) {
                // The new entry sits at the end, so with three items the index is 2. For a
                // duplicate, appendVM has already selected the existing entry because announce is
                // true.
                selectedIndex = vmList.getItemCount() - 1;
                vmList.setSelectedIndex(selectedIndex);
            }
            setVMListEnabled(true);
            selectRadio.setSelected(true);
        }
    }

    private boolean isValidJavaExe(String path) {
        // The Validator runs only if the path first matches the action's executable name patterns.
        // It then checks the VM against the action's filters for found JVMs.
        boolean isValid = FlexeraVMSearcher.matchesExePatterns(path, action.getFilterForExePatterns());
        if (isValid) {
            isValid = (new Validator()).validateVM(path, action.getFiltersForFoundJVMs());
        }

        return isValid;
    }

    /**
     * @param item the VM path to add
     * @param announce whether to select the entry if it is already listed
     * @return true if an item was actually appended
     */
    public synchronized boolean appendVM(String item, boolean announce) {
        // Null or blank paths are rejected with false. The method is synchronized because the
        // search thread's listener and the UI thread both call it.
        if (item != null && !item.trim().equals("")) {
            Object[] list = vmList.getItems();
            boolean dupFound = false;

            for (int i = 0; i < list.length; ++i) {
                // Duplicates are matched case-insensitively against the displayed strings. The raw
                // item is compared, while the stored entry is the normalized form.
                if (item.equalsIgnoreCase(list[i].toString())) {
                    dupFound = true;
                    if (announce) {
                        vmList.setSelectedIndex(i);
                    }
                    break;
                }
            }

            if (!dupFound) {
                vmList.addItem(BidiUtilFactory.getInstance().normalizeExpression(item));
                vmList.repaint();
                return true;
            } else {
                vmList.repaint();
                return false;
            }
        } else {
            return false;
        }
    }

    private void showNoVMDialog() {
        new SwingStandardDialog(GuiUtil.findFrame(super.contentPanel), IAResourceBundle.getValue("ChooseJavaVMActionPanel.noVMDialog.title"), IAResourceBundle.getValue("ChooseJavaVMActionPanel.noVMDialog.label"), IAResourceBundle.getValue("ChooseJavaVMActionPanel.noVMDialog.narrative")).setVisible(true);
    }

    private void searchIfReady() {
        // vmList is null when the components were never created, so no search is started.
        if (vmList == null) {
            return;
        }

        startSearch();
    }

    @Override
    public boolean okToContinueProxy() {
        if (selectRadio.isSelected()) {
            // In select mode with entries but no selection, the first entry is chosen. With an
            // empty list the no-VM dialog is shown and the panel refuses to continue.
            if (vmList.getSelectedIndex() == -1 && vmList.getItemCount() > 0) {
                vmList.setSelectedIndex(0);
            } else if (vmList.getItemCount() == 0) {
                this.showNoVMDialog();
                return false;
            }

            Object obj = vmList.getSelectedItem();
            String vm = obj == null ? "" : obj.toString();
            // An exception while storing the choice is only printed, and the panel still
            // continues.
            try {
                super.installerProxy.getInstaller().setVMSelectedByUser(vm);
            } catch (Exception ex) {
                System.err.println(ex);
            }
        } else {
            // Choosing the install option clears any VM previously selected by the user.
            super.installerProxy.getInstaller().setVMSelectedByUser(null);
        }
        return true;
    }

    public void actionPerformed(ActionEvent ev) {
        Component button = (Component)ev.getSource();
        if (button == browseButton) {
            this.askForJavaExecutable();
            return;
        }
        // While a search runs, the search button works as a stop button. Otherwise it asks for a
        // start directory and searches only if one was approved.
        if (button == searchButton && searching) {
            stopSearch();
        } else if (button == searchButton && !searching) {
            String initialDirectory = chooseDirectory();
            if (initialDirectory != null) {
                startSearchThread(initialDirectory);
            }
        }
    }

    private void stopSearch() {
        // The button stays disabled until the search thread finishes and re-enables it, so stop
        // cannot be pressed twice.
        searchButton.setEnabled(false);
        statusLabel.setText(stoppingText);
        FlexeraVMSearcher.stopSearching();
    }

    private void startSearch() {
        startSearchThread(null);
    }

    private void startSearchThread(final String initialDirectory) {
        // Disabled here and re-enabled by the thread once it has relabelled the button as stop.
        searchButton.setEnabled(false);
        Thread searchThread = new Thread() {
            // After the search returns, the label and mnemonic go back to search, the flag is
            // cleared and navigation is restored. The status text is cleared, and the list is
            // enabled only if it has entries.
            public void run() {
                searching = true;
                MnemonicString stopString = new MnemonicString(stopText);
                searchButton.setLabel(bidiUtil.applyTextOrientation(stopString.toString()));
                if (stopString.isMnemonicSpecified()) {
                    searchButton.setMnemonic(stopString.getMnemonicChar());
                }
                searchButton.setEnabled(true);
                searchForVMs(initialDirectory);
                MnemonicString searchString = new MnemonicString(searchText);
                searchButton.setLabel(bidiUtil.applyTextOrientation(searchString.toString()));
                if (searchString.isMnemonicSpecified()) {
                    searchButton.setMnemonic(searchString.getMnemonicChar());
                }
                searching = false;
                searchButton.setEnabled(true);
                // Forced true so the next button is always re-enabled after a search, whatever
                // state was saved.
                savedEnabled = true;
                setNavigationEnabled(true);
                statusLabel.setText(" ");
                setVMListEnabled(vmList.getItemCount() > 0);
            }
        };
        //run the search one priority step below the calling thread
        int priority = Thread.currentThread().getPriority();
        // A caller at priority 5 gives the search thread priority 4. A caller already at
        // MIN_PRIORITY leaves the thread at the priority it inherited.
        if (priority != Thread.MIN_PRIORITY) {
            searchThread.setPriority(priority - 1);
        }
        searchThread.start();
    }

    public void itemStateChanged(ItemEvent ev) {
        Component button = (Component)ev.getSource();
        if (button == installRadio || button == selectRadio) {
            // Either radio changing toggles the list so that it is usable only in select mode.
            setVMListEnabled(selectRadio.isSelected());
        }
    }

    @Override
    public void panelIsDisplayedProxy() {
        // Navigation is disabled here, but setNavigationEnabled(false) acts only if a search is
        // already running.
        initialized = false;
        setNavigationEnabled(false);
        updateSelectionFromInstaller();
    }

    private void updateSelectionFromInstaller() {
        // There are three cases. If the installer already has a VM, it is selected in the list. If
        // the user has no choice, select mode is forced with no selection. Otherwise the install
        // option is chosen and the list is disabled. In the first two cases the list stays enabled
        // while a search can still add entries.
        String vm = super.installerProxy.getInstaller().getVMSelectedByInstallerOrUser();
        if (vm != null) {
            selectRadio.setSelected(true);
            vmList.clearSelection();
            vmList.setSelectedItem(vm);
            setVMListEnabled(searching || vmList.getItemCount() > 0);
        } else if (!action.getUserHasVMChoice()) {
            selectRadio.setSelected(true);
            vmList.clearSelection();
            setVMListEnabled(searching || vmList.getItemCount() > 0);
        } else {
            installRadio.setSelected(true);
            setVMListEnabled(false);
        }
    }

    /*
    * While a search is running, the frame's navigation buttons and the browse
    * button are disabled; the previous state of the next button is kept so it
    * can be restored afterwards.
    */
    private synchronized void setNavigationEnabled(boolean enabled) {
        // Disabling saves the next button state only while browse is still enabled. Browse is
        // disabled right after, so a repeated disable call cannot overwrite the saved state with
        // false.
        if (!enabled) {
            if (searching) {
                if (browseButton.isEnabled()) {
                    savedEnabled = AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextButton().isEnabled();
                    AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextButton().setEnabled(false);
                    AAMgr.getInstance().getAAFrame().getNavigationPanel().getPreviousButton().setEnabled(false);
                    browseButton.setEnabled(false);
                }
            }
        } else {
            // Re-enabling always turns previous and browse on and restores next from savedEnabled.
            AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextButton().setEnabled(savedEnabled);
            AAMgr.getInstance().getAAFrame().getNavigationPanel().getPreviousButton().setEnabled(true);
            browseButton.setEnabled(true);
        }
    }

    private void searchForVMs(String initialDirectory) {
        long then = new Date().getTime();
        if (!initialized) {
            setNavigationEnabled(false);
        }
        // The listener shows each directory being scanned in the status label and appends each VM
        // found without changing the selection.
        DirectoryListener listener = new DirectoryListener() {
            public void directoryChanged(String currentDirectory) {
                updateSearchStatus(currentDirectory);
            }

            public void vmFound(String vm) {
                appendVM(vm, false);
            }
        };
        FlexeraVMSearcher.getInstance().addListener(listener);
        // VMs the action has already found are listed first, so results from an earlier or ongoing
        // search are not lost.
        Vector vms = action.getCurrentFoundVMs();
        if (vms != null) {
            Enumeration enumeration = vms.elements();
            while (enumeration.hasMoreElements()) {
                this.appendVM((String)enumeration.nextElement(), false);
            }
        }
        // If the searcher is already running, its current directory is shown at once instead of
        // waiting for the next change.
        if (FlexeraVMSearcher.isSearching()) {
            this.updateSearchStatus(FlexeraVMSearcher.getInstance().getCurrentDirectory());
        }
        try {
            if (initialDirectory != null) {
                action.searchForVMs(initialDirectory);
            } else {
                action.searchForVMs();
            }
        } finally {
            // The listener is removed even when the search throws, so later searches do not update
            // this panel through a stale listener.
            FlexeraVMSearcher.getInstance().removeListener(listener);
        }
        long elapsed = new Date().getTime() - then;
        // Integer division reports whole seconds, so 2999 ms is logged as 2.
        elapsed /= 1000L;
        InstallerLog.log("Searching for VMs took " + elapsed + " seconds in the Choose Java VM Panel");
    }

    private String chooseDirectory() {
        String dirName = null;
        Frame parentFrame = GuiUtil.findFrame(super.contentPanel);
        FolderSelectDialog chooser = new FolderSelectDialog(parentFrame, new MnemonicString(searchText).toString(), IAResourceBundle.getValue("ChooseJavaVMActionPanel.searchInStr"));
        chooser.show();
        // isApproved is true when the dialog was closed with OK
        dirName = chooser.isApproved() ? chooser.getStartingDir() : null;
        if (dirName != null && dirName.trim().equals("")) {
            dirName = null;
        }
        if (parentFrame != null) {
            // The parent frame is brought back in front after the dialog closes.
            parentFrame.toFront();
        }
        return dirName;
    }

    private void updateSearchStatus(String text) {
        final int lineLength = 45;
        String status = searchingText + text;
        // Long text is shortened in the middle. For a 60-character status, leftOffset is 7, the
        // first 23 characters are kept, "..." is added, and the text resumes at index 37, giving
        // 49 characters.
        if (status.length() > lineLength) {
            int statusLength = status.length();
            int leftOffset = (statusLength - lineLength) / 2;
            status = status.substring(0, statusLength / 2 - leftOffset) +
                    "..." + status.substring(statusLength / 2 + leftOffset);
        }
        statusLabel.setText(status);
    }

    @Override
    public String getTitleProxy() {
        return action.getTitle();
    }

    /// BidiButtonProvider
    public void provideBidiButtons(java.util.List list) {
        // Hands the two buttons and two radios to the caller's list for bidirectional text
        // handling.
        list.add(browseButton);
        list.add(searchButton);
        list.add(installRadio);
        list.add(selectRadio);
    }

}

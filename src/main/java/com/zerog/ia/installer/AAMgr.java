package com.zerog.ia.installer;

import com.zerog.ia.api.priv.InstallPanel;
import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.UninstallAllOrFeaturesAction;
import com.zerog.ia.installer.util.InstallFrameConfigurator;
import com.zerog.ia.installer.util.MnemonicString;
import com.zerog.ia.installer.util.VariableFacade;
import com.zerog.ia.installer.util.gui.AddFeaturesTreeModel;
import com.zerog.ia.installer.util.gui.FeatureSelectionCommitterForAddFeatures;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.TemporaryDirectory;
import com.zerog.util.ZGUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import unnamed.CheckBoxTree;
import unnamed.GuiUtil;
import unnamed.InstallFrame;
import unnamed.InstallerMode;
import unnamed.InstallerUIMetrics;
import unnamed.NavigationButtonPanel;
import unnamed.ProductRegistry;
import unnamed.ProgressIndicator;
import unnamed.QuitApprovalHandler;
import unnamed.QuitApprovalListener;
import unnamed.RegistryFileWriter;
import unnamed.RegistryManager;
import unnamed.SplashWindow;
import unnamed.SwingStandardDialog;
import unnamed.WrappingLabel;

/**
 * The installer runtime's manager of the install frame. It shows the panels of the pre-install
 * actions, runs the install actions of the chosen install set with progress, shows the panels of
 * the post-install actions, and ends with a status: 0 installed, 1 cancelled, 2 installed with
 * errors. It is also the frame's quit-approval delegate: Cancel asks the open dialogs, then the
 * user.
 */
public class AAMgr implements QuitApprovalHandler, ActionListener {

  /**
   * These are the values runInstaller returns, and the ones finish takes.
   */
  public static final int STATUS_SUCCESS = 0;
  public static final int STATUS_CANCELLED = 1;
  public static final int STATUS_ERRORS = 2;

  /**
   * Created on the first getInstance call; getInstance is synchronized, so two threads share one
   * manager.
   */
  private static AAMgr instance;

  private InstallFrame aaFrame;
  private Installer installer;
  private CustomCodePanelProxy proxy;
  // the actions of the pre-install list, null for the install, then those of the post-install list
  private Vector steps;
  // the label index of each entry of the step list, and the one of the install
  private Vector stepIndexes;
  private int installLabelIndex;
  private int installStep;
  private int featuresStep;
  private InstallPanel featuresPanel;
  private AddFeaturesTreeModel featuresModel;
  private InstallSet chosenSet;
  /**
   * The index in steps of the page on screen, or -1 before the first page shows.
   */
  private int current;
  /**
   * The lowest step index that going back can reach. It becomes installStep + 1 once the install
   * starts, so pre-install pages and the install cannot be reached again.
   */
  private int firstStep;
  private Hashtable panels;
  private Vector quitApprovalListeners = new Vector();
  private boolean exitButtonEnabled;
  private Integer exitStatus;
  /**
   * The size of the status log before this run. Only statuses from this index on decide the result
   * and go into the written log.
   */
  private int firstStatus;

  public static synchronized AAMgr getInstance() {
    if (instance == null) {
      instance = new AAMgr();
    }
    return instance;
  }

  public InstallFrame getAAFrame() {
    return aaFrame;
  }

  /**
   * The install frame's Previous, Next and Cancel buttons; with no install frame there are none.
   */
  public void enableAllNavigatorButtons(boolean enabled) {
    if (aaFrame != null) {
      NavigationButtonPanel navigation = aaFrame.getNavigationPanel();
      navigation.getPreviousButton().setEnabled(enabled);
      navigation.getNextButton().setEnabled(enabled);
      navigation.getCancelButton().setEnabled(enabled);
    }
  }

  public boolean isInstallFrameActive() {
    return aaFrame != null && aaFrame.isShowing();
  }

  /**
   * On a panel whose exit button is enabled, Next is Done: it ends the installer, and there is no
   * going back or cancelling.
   */
  public void setExitButtonEnabled(boolean enabled) {
    exitButtonEnabled = enabled;
  }

  /**
   * Shows the install frame for the installer in place of the splash window and leads the user
   * through it; returns when the installer ends, with its status.
   */
  public int runInstaller(final Installer installer, final SplashWindow splash) throws Exception {
    this.installer = installer;
    proxy = new CustomCodePanelProxy(installer);
    // Set before any action runs, so panels and actions of this run can substitute them.
    VariableFacade.getInstance().setVariable("USER_INSTALL_DIR", installer.getInstallDir().getPath());
    VariableFacade.getInstance().setVariable("INSTALLER_TEMP_DIR", TemporaryDirectory.getCommonInstance().getPath());
    boolean uninstall = InstallerMode.getMode() == InstallerMode.UNINSTALL;
    steps = new Vector(uninstall ? installer.getPreUninstallActions() : installer.getPreInstallActions());
    // in maintenance mode the user picks the features to add before the install, in uninstall mode
    // those to remove
    featuresStep = InstallerMode.getMode() != InstallerMode.INSTALL ? steps.size() : -1;
    if (featuresStep >= 0) {
      // Placeholder that gives the features page its own index; the entries after it move up by
      // one.
      steps.addElement(null);
    }
    featuresPanel = null;
    chosenSet = null;
    // The install is a null entry at installStep. showStep checks installStep before casting, so
    // the null is never cast.
    installStep = steps.size();
    steps.addElement(null);
    steps.addAll(uninstall ? installer.getPostUninstallActions() : installer.getPostInstallActions());
    current = -1;
    firstStep = 0;
    panels = new Hashtable();
    exitStatus = null;
    // For example, with 5 statuses already logged, statuses 5 onward belong to this run.
    firstStatus = IAStatusLog.getInstance().getStatuses().size();
    // The frame is built and the first page shown on the event thread. This thread waits for that
    // before it blocks below.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        createFrame();
        if (splash != null) {
          splash.setVisible(false);
          splash.dispose();
        }
        aaFrame.showFrame();
        showStep(0, 1);
      }
    });
    // Blocks the caller until finish sets the exit status. The loop guards against wake-ups that
    // come before it is set.
    synchronized (this) {
      while (exitStatus == null) {
        wait();
      }
    }
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        aaFrame.dispose();
      }
    });
    // an install that ran leaves its log in the install folder
    if (firstStep > 0 && InstallerMode.getMode() == InstallerMode.INSTALL && installer.getInstallLogEnabled()) {
      IAStatusLog.getInstance().writeLog(firstStatus);
    }
    return exitStatus.intValue();
  }

  private void createFrame() {
    InstallFrameConfigurator configurator = installer.getInstallFrameConfigurator();
    InstallerUIMetrics.sizeInstallPanel(new Dimension(configurator.getInstallFrameWidth(), configurator.getInstallFrameHeight()),
                                        configurator.getResizePanelDecorations());
    String title = installer.getInstallerInfoData().getInstallerTitle();
    if (InstallerMode.getMode() == InstallerMode.MAINTENANCE) {
      title = VariableFacade.getInstance().substitute(configurator.getMaintModeTitle());
    } else if (InstallerMode.getMode() == InstallerMode.UNINSTALL) {
      title = VariableFacade.getInstance().substitute(configurator.getUninstallerTitle());
    }
    aaFrame = new InstallFrame(title, configurator);
    aaFrame.setIconImage(GuiUtil.loadImage("com/zerog/ia/installer/images/installIcon.gif"));
    aaFrame.setQuitApprovalDelegate(this);
    aaFrame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        quit();
      }
    });
    NavigationButtonPanel navigation = aaFrame.getNavigationPanel();
    navigation.getPreviousButton().addActionListener(this);
    navigation.getNextButton().addActionListener(this);
    navigation.getCancelButton().addActionListener(this);
    if (installer.getPanelImageName() != null) {
      aaFrame.setBevelImage(GuiUtil.loadImage(ZGUtil.makeZipArchivePath(installer.getPanelImagePath(), installer.getPanelImageName())));
    }
    // Besides the labels, this fills stepIndexes and installLabelIndex, which display and
    // startInstall read later.
    aaFrame.updateStepLabels(null, getStepLabels(), 0);
  }

  /**
   * The step list: the title of each panel action in the order of their label indexes, and the
   * install at the installer's progress label index, the uninstall at the first label index that
   * no uninstall panel uses.
   */
  private Vector getStepLabels() {
    TreeMap labels = new TreeMap();
    for (int i = 0; i < steps.size(); i++) {
      // A panel whose rules fail when the frame is built gets no label.
      if (steps.elementAt(i) instanceof InstallPanelAction && ((InstallPanelAction)steps.elementAt(i)).checkRules()) {
        InstallPanelAction action = (InstallPanelAction)steps.elementAt(i);
        // Two panels with the same label index share one entry, and the later panel's title wins.
        labels.put(Integer.valueOf(action.getLabelIndex()), action.getTitle());
      }
    }
    boolean uninstall = InstallerMode.getMode() == InstallerMode.UNINSTALL;
    // Uninstall takes the first free index. With panels at 0 and 1 it gets 2. Install takes the
    // installer's index even when a panel already uses it.
    installLabelIndex = uninstall ? 0 : installer.getInstallProgressLabelIndex();
    while (uninstall && labels.containsKey(Integer.valueOf(installLabelIndex))) {
      installLabelIndex++;
    }
    // When a panel already holds the install's index, the panel's title stays, and the install
    // highlights that same entry.
    if (!labels.containsKey(Integer.valueOf(installLabelIndex))) {
      labels.put(Integer.valueOf(installLabelIndex), IAResourceBundle.getValue(uninstall ? "AAMgr.uninstallStep" : "AAMgr.installStep"));
    }
    // Ascending label indexes, parallel to the returned titles. setCurrentStep takes a position in
    // this list, not a label index.
    stepIndexes = new Vector(labels.keySet());
    return new Vector(labels.values());
  }

  /**
   * Goes from the step at index in the direction given (1 forward, -1 back) to the first panel
   * whose rules pass and that sets itself up; going forward, the other actions on the way run
   * and the install starts when it is reached. Past the last step the installer ends; back, it
   * goes no further than the first step after the install.
   */
  private void showStep(int index, int direction) {
    // Going back, the loop stops below firstStep and nothing changes: the page on screen stays.
    for (; index >= firstStep && index < steps.size(); index += direction) {
      if (index == installStep) {
        startInstall();
        return;
      }
      if (index == featuresStep) {
        // When the whole product is uninstalled, the features page is passed over in both
        // directions.
        if (uninstallsAll()) {
          continue;
        }
        showFeatures(index);
        return;
      }
      Action action = (Action)steps.elementAt(index);
      if (!action.checkRules()) {
        continue;
      }
      if (action instanceof InstallPanelAction) {
        ZGInstallPanelProxy panel = getPanel((InstallPanelAction)action);
        // Cleared before setupUI, so Next becomes Done only when this panel turns the exit button
        // on while it sets up.
        exitButtonEnabled = false;
        // A panel that declines to set up is passed over in the same direction.
        if (panel.setupUI(proxy)) {
          display(panel, index);
          return;
        }
      } else if (direction > 0) {
        addStatus(action);
      }
    }
    // Past the end going forward, the installer ends. Below firstStep going back, nothing happens.
    if (index >= steps.size()) {
      finish(getInstallStatus());
    }
  }

  private ZGInstallPanelProxy getPanel(InstallPanelAction action) {
    // Panels are kept per action, so going back shows the same panel with what the user entered.
    ZGInstallPanelProxy panel = (ZGInstallPanelProxy)panels.get(action);
    if (panel == null) {
      panel = action.createInstallPanel();
      panels.put(action, panel);
    }
    return panel;
  }

  private void display(ZGInstallPanelProxy panel, int index) {
    current = index;
    aaFrame.setInstallPanel(panel);
    aaFrame.setMessage(panel.getTitle());
    // indexOf gives -1 when the panel had no label, because its rules failed when the frame was
    // built.
    aaFrame.setCurrentStep(null, stepIndexes.indexOf(Integer.valueOf(panel.getAction().getLabelIndex())));
    NavigationButtonPanel navigation = aaFrame.getNavigationPanel();
    navigation.getPreviousButton().setEnabled(!exitButtonEnabled && index > firstStep);
    navigation.getNextButton().setText(new MnemonicString(exitButtonEnabled ? NavigationButtonPanel.EXIT_LABEL : NavigationButtonPanel.NEXT_LABEL).toString());
    navigation.getNextButton().setEnabled(true);
    navigation.getCancelButton().setEnabled(!exitButtonEnabled);
    aaFrame.validate();
    aaFrame.repaint();
    panel.panelIsDisplayedProxy();
  }

  public void actionPerformed(ActionEvent e) {
    NavigationButtonPanel navigation = aaFrame.getNavigationPanel();
    if (e.getSource() == navigation.getCancelButton()) {
      quit();
      return;
    }
    if (current == featuresStep) {
      if (e.getSource() == navigation.getNextButton()) {
        // A fresh set on each Next, so choosing again after going back replaces the earlier
        // choice.
        chosenSet = new InstallSet();
        new FeatureSelectionCommitterForAddFeatures(featuresModel).commitSelection(chosenSet);
      }
      showStep(e.getSource() == navigation.getNextButton() ? current + 1 : current - 1, e.getSource() == navigation.getNextButton() ? 1 : -1);
      return;
    }
    // Here current is the index of a panel that display showed, so its proxy is in panels.
    ZGInstallPanelProxy panel = (ZGInstallPanelProxy)panels.get(steps.elementAt(current));
    if (e.getSource() == navigation.getNextButton() && panel.okToContinueProxy()) {
      if (exitButtonEnabled) {
        finish(getInstallStatus());
      } else {
        showStep(current + 1, 1);
      }
    } else if (e.getSource() == navigation.getPreviousButton() && panel.okToGoPreviousProxy()) {
      showStep(current - 1, -1);
    }
  }

  /**
   * Runs the install actions of the chosen install set in a thread of its own, with progress in
   * the navigation row, then goes on to the post-install actions.
   */
  private void startInstall() {
    // Moving firstStep past the install keeps Previous from reaching the pre-install pages or
    // starting the install again.
    current = installStep;
    firstStep = installStep + 1;
    final WrappingLabel actionLabel = new WrappingLabel("");
    InstallPanel installPanel = new InstallPanel() {
      public boolean setupUI(CustomCodePanelProxy customCodePanelProxy) {
        return true;
      }

      public String getTitle() {
        return VariableFacade.getInstance().substitute(IAResourceBundle.getValue(InstallerMode.getMode() == InstallerMode.UNINSTALL ? "AAMgr.uninstalling" : "AAMgr.installing"));
      }
    };
    installPanel.setLayout(new BorderLayout());
    installPanel.add(actionLabel, BorderLayout.NORTH);
    aaFrame.setInstallPanel(installPanel);
    aaFrame.setMessage(installPanel.getTitle());
    aaFrame.setCurrentStep(null, stepIndexes.indexOf(Integer.valueOf(installLabelIndex)));
    final NavigationButtonPanel navigation = aaFrame.getNavigationPanel();
    navigation.getPreviousButton().setEnabled(false);
    navigation.getNextButton().setEnabled(false);
    // Cancelling here only sets the exit status. The thread still runs its actions, and the check
    // before the post-install steps stops there.
    navigation.getCancelButton().setEnabled(installer.isCancelButtonEnabledDuringInstall());
    final ProgressIndicator progress = (ProgressIndicator)navigation.addProgressPanel();
    progress.setValue(0);
    aaFrame.validate();
    // Runs off the event thread so the frame keeps repainting; every UI change goes through
    // invokeLater.
    new Thread("install") {
      public void run() {
        Vector actions = new Vector();
        if (InstallerMode.getMode() == InstallerMode.UNINSTALL) {
          // In uninstall mode the Uninstaller does the work and actions stays empty, so the loop
          // runs nothing. null means the whole product.
          Uninstaller.getInstance().uninstall(installer, uninstallsAll() ? null : chosenSet);
        } else {
          addInstallActions(getChosenInstallSet(), actions);
        }
        for (int i = 0; i < actions.size(); i++) {
          final Action action = (Action)actions.elementAt(i);
          // With 4 actions this gives 25, 50, 75, 100; the last action always gives 100.
          final int done = (i + 1) * 100 / actions.size();
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              actionLabel.setText(action.getLogDescription());
            }
          });
          addStatus(action);
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              progress.setValue(done);
            }
          });
        }
        // the uninstaller's second pass copies what it needs of the finished install
        if (actions.contains(installer.getUninstaller())) {
          addStatus(installer.getUninstaller());
        }
        if (InstallerMode.getMode() != InstallerMode.UNINSTALL) {
          registerFeatures();
        }
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            // After a cancel the exit status is set, and no post-install page shows.
            if (exitStatus == null) {
              // laying the buttons out again drops the progress bar
              navigation.setHelpButtonVisible(false);
              showStep(installStep + 1, 1);
            }
          }
        });
      }
    }.start();
  }

  /**
   * In uninstall mode, whether the whole product goes: the user did not choose to uninstall
   * specific features, or the uninstaller may not remove features.
   */
  private boolean uninstallsAll() {
    if (InstallerMode.getMode() != InstallerMode.UNINSTALL) {
      return false;
    }
    Enumeration e = installer.getPreUninstallActions().elements();
    while (e.hasMoreElements()) {
      Object action = e.nextElement();
      // The first such action decides; with none, the whole product is uninstalled.
      if (action instanceof UninstallAllOrFeaturesAction && !((UninstallAllOrFeaturesAction)action).getUninstallsAll()) {
        return !Uninstaller.getInstance().getFeatureUninstallEnabled();
      }
    }
    return true;
  }

  /**
   * The features of the product, those installed checked; the user checks the ones to add. In
   * uninstall mode only the installed features are listed, unchecked, and the user checks the ones
   * to remove.
   */
  private void showFeatures(int index) {
    current = index;
    final boolean uninstall = InstallerMode.getMode() == InstallerMode.UNINSTALL;
    // Built once and reused when the user comes back, so the checks stay as the user left them.
    if (featuresPanel == null) {
      ProductRegistry registry = RegistryManager.getInstance().getRegistry();
      Vector installedIds = registry.getProductFeatures(installer.getInstallerInfoData().getProductID().toString());
      InstallSet installed = new InstallSet();
      Enumeration features = installer.getInstallBundles();
      while (features.hasMoreElements()) {
        InstallBundle feature = (InstallBundle)features.nextElement();
        if (!installedIds.contains(feature.getReferenceID())) {
          // The rule never holds, and it stays on the feature for the rest of the run.
          if (uninstall) {
            Rule rule = new DoNotInstallRule();
            feature.addRule(rule);
            ZGUtil.setRuleExpressionForInstallPiece(feature, rule);
          }
        } else if (!uninstall) {
          // Only in maintenance mode do installed features go into the set that checks them. In
          // uninstall mode the set stays empty, so nothing starts checked.
          installed.getInstallChildrenVector().addElement(feature);
        }
      }
      featuresModel = new AddFeaturesTreeModel(installer, registry, installer.getInstallerInfoData().getProductID(), null);
      featuresModel.updateFromInstallSet(installed);
      CheckBoxTree tree = new CheckBoxTree();
      tree.setModel(featuresModel);
      featuresPanel = new InstallPanel() {
        public boolean setupUI(CustomCodePanelProxy customCodePanelProxy) {
          return true;
        }

        public String getTitle() {
          return IAResourceBundle.getValue(uninstall ? "AAMgr.removeFeatures" : "AAMgr.addFeatures");
        }
      };
      featuresPanel.setLayout(new BorderLayout());
      featuresPanel.add(new JScrollPane(tree));
    }
    aaFrame.setInstallPanel(featuresPanel);
    aaFrame.setMessage(featuresPanel.getTitle());
    NavigationButtonPanel navigation = aaFrame.getNavigationPanel();
    navigation.getPreviousButton().setEnabled(index > firstStep);
    navigation.getNextButton().setText(new MnemonicString(NavigationButtonPanel.NEXT_LABEL).toString());
    navigation.getNextButton().setEnabled(true);
    navigation.getCancelButton().setEnabled(true);
    aaFrame.validate();
    aaFrame.repaint();
  }

  /**
   * The features picked in maintenance mode, else the default install set, or the first one.
   */
  private InstallSet getChosenInstallSet() {
    if (chosenSet != null) {
      return chosenSet;
    }
    if (installer.getDefaultInstallSet() != null) {
      return installer.getDefaultInstallSet();
    }
    // Without a default, the first install set is used; the installer is taken to have at least
    // one.
    return (InstallSet)installer.getInstallSets().nextElement();
  }

  /**
   * A product in the registry of this machine gets the features just installed added to it; in
   * maintenance mode, what they wrote too.
   */
  private void registerFeatures() {
    RegistryManager manager = RegistryManager.getInstance();
    String productId = installer.getInstallerInfoData().getProductID().toString();
    if (InstallerMode.getMode() == InstallerMode.MAINTENANCE) {
      installer.registerToSoftwareDatabases();
    }
    // A product not in the registry gets nothing written.
    if (manager.getRegistry().getProducts().containsKey(productId)) {
      // The feature list is added to in place, and then the whole registry is written back.
      addFeatures(getChosenInstallSet(), manager.getRegistry().getProductFeatures(productId));
      RegistryFileWriter.getInstance().write(manager.getRegistry(), new File(manager.getRegistryPath()));
    }
  }

  private static void addFeatures(InstallPiece piece, Vector ids) {
    Enumeration e = piece.getInstallChildren();
    while (e.hasMoreElements()) {
      InstallPiece child = (InstallPiece)e.nextElement();
      // Only features whose rules pass are added. Subfeatures are visited only under such a
      // feature, and an ID already listed is not added twice.
      if (child instanceof InstallBundle && child.checkRules()) {
        if (!ids.contains(child.getReferenceID())) {
          ids.addElement(child.getReferenceID());
        }
        addFeatures(child, ids);
      }
    }
  }

  /**
   * The actions below the piece in the install tree, in its order, whose rules and whose parents'
   * rules pass and that the edition permits (hasInstallPermissions).
   */
  private static void addInstallActions(InstallPiece piece, Vector actions) {
    Enumeration e = piece.getInstallChildren();
    while (e.hasMoreElements()) {
      InstallPiece child = (InstallPiece)e.nextElement();
      if (!child.checkRules()) {
        continue;
      }
      if (child instanceof Action) {
        // An action reached twice keeps its first place and runs once.
        if (!actions.contains(child) && ((Action)child).hasInstallPermissions()) {
          actions.addElement(child);
        }
      } else {
        // A piece whose rules fail takes its whole subtree out.
        addInstallActions(child, actions);
      }
    }
  }

  /**
   * Runs the action and logs its status; an action that throws has failed.
   */
  private static void addStatus(Action action) {
    IAStatus status;
    try {
      status = action.installSelf();
    } catch (Exception e) {
      // The exception becomes a status with its text, and the run goes on with the next action.
      status = new IAStatus(action, e.toString(), 97, null);
    }
    IAStatusLog.getInstance().addStatus(status);
  }

  /**
   * Installed, or installed with errors when an action of this run logged a status worse than success.
   */
  private int getInstallStatus() {
    Vector statuses = IAStatusLog.getInstance().getStatuses();
    for (int i = firstStatus; i < statuses.size(); i++) {
      // Any status above SUCCESS counts, including one from a pre-install action of this run.
      if (((IAStatus)statuses.elementAt(i)).getStatus() > IAStatus.SUCCESS) {
        return STATUS_ERRORS;
      }
    }
    return STATUS_SUCCESS;
  }

  /**
   * Cancel or the frame's close box: the open dialogs may refuse, then the user confirms.
   */
  public void quit() {
    // A copy, so a listener that removes itself during the call does not upset the loop.
    Vector listeners = new Vector(quitApprovalListeners);
    for (int i = 0; i < listeners.size(); i++) {
      // The first refusal ends the quit, and the user is not asked.
      if (!((QuitApprovalListener)listeners.elementAt(i)).quitApprovalRequested()) {
        return;
      }
    }
    SwingStandardDialog dialog = new SwingStandardDialog(aaFrame, aaFrame.getTitle(), IAResourceBundle.getValue("AAMgr.quitTitle"),
                                                         IAResourceBundle.getValue("AAMgr.quitMessage"));
    dialog.setDefaultButtonLabel(IAResourceBundle.getValue("AAMgr.quit"));
    dialog.setCancelButtonLabel(IAResourceBundle.getValue("AAMgr.resume"));
    dialog.setCancelButtonVisible(true);
    dialog.setVisible(true);
    // Only button 1 cancels; any other button leaves the installer running.
    if (dialog.getLastButtonPressed() == 1) {
      finish(STATUS_CANCELLED);
    }
  }

  private synchronized void finish(int status) {
    // The first status wins; later calls, such as Done after a cancel, change nothing.
    if (exitStatus == null) {
      exitStatus = Integer.valueOf(status);
      // Wakes runInstaller, which waits on this object.
      notifyAll();
    }
  }

  public void addZGQuitApprovalListener(QuitApprovalListener listener) {
    quitApprovalListeners.addElement(listener);
  }

  public void removeZGQuitApprovalListener(QuitApprovalListener listener) {
    quitApprovalListeners.removeElement(listener);
  }
}

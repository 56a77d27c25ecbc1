/*
 * Builds and runs the main designer frame. A column of task buttons sits on the left and a card
 * panel on the right shows one task customizer at a time, with File, Edit, Wizard and Help menus
 * and a Buy menu when unlicensed. The shared state is the installer object: initUI creates every
 * task and then sets uiReady, and setInstallerWithConfigs binds the installer to all tasks. The
 * new, open, load, revert, save and exit flows all end in that call or in shutdown. When a dirty
 * project must be saved first, the frame registers as an observer of the project store, and
 * update() then runs the deferred action recorded in the pending flags. Edit actions are gated by
 * the can* flags, which the enable and disable methods set and the menu listener rechecks before
 * forwarding to getCurrentTask().
 */
package unnamed;

import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJQuitHandler;
import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.RollbackContainer;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.build.ApplianceBuildConfiguration;
import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.designer.build.BuildSettings;
import com.zerog.ia.designer.customizers.RRunningModeChk;
import com.zerog.ia.designer.customizers.SearchResultsWindow;
import com.zerog.ia.designer.customizers.TActions;
import com.zerog.ia.designer.customizers.TAdvanced;
import com.zerog.ia.designer.customizers.TInstallTree;
import com.zerog.ia.designer.customizers.TInstaller;
import com.zerog.ia.designer.customizers.TInstallerUI;
import com.zerog.ia.designer.customizers.TPanelLF;
import com.zerog.ia.designer.customizers.TPostActions;
import com.zerog.ia.designer.customizers.TPostUninstaller;
import com.zerog.ia.designer.customizers.TPreActions;
import com.zerog.ia.designer.customizers.TPreUninstaller;
import com.zerog.ia.designer.customizers.TProjInfo;
import com.zerog.ia.designer.customizers.TUninstaller;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;
import com.zerog.ia.designer.update.InstrumentationNagDialog;
import com.zerog.ia.designer.update.UpdateFacade;
import com.zerog.ia.designer.util.DesignerClassProvider;
import com.zerog.ia.designer.util.DesignerUtil;
import com.zerog.ia.installer.DynamicMergeModule;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.LifeCycleManager;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.util.IAStatement;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.ia.script.NameManager;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.LicenseCode;
import com.zerog.util.ZGUtil;

import edu.stanford.cs.ejalbert.BrowserLauncher;

import java.awt.AWTEvent;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.Beans;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.text.JTextComponent;

/**
 * Serves as its own listener for component, window and button events and as the Observer of
 * project saves; the static accessors near the end expose private members to its anonymous
 * listeners.
 */
public class DesignerGUI
        extends JFrame
        implements com.zerog.ia.designer.DesignerHost,
        java.awt.event.ActionListener,
        java.awt.event.ComponentListener,
        java.awt.event.WindowListener,
        Observer, DesignerWindow {
    /**
     * Alias of this; getSelf returns it so anonymous listeners can pass the frame as a dialog
     * parent, focus target or window to bring to front.
     */
    private DesignerGUI self = this;
    /**
     * The four pending flags are set when a dirty project is saved before another action. update()
     * runs the matching action once the store reports the save, and clears each flag except
     * pendingExit, which ends in shutdown.
     */
    private boolean pendingExit = false;
    private boolean pendingNewProject = false;
    private boolean pendingOpenProject = false;
    private boolean pendingLoadProject = false;
    /**
     * Display name of a recent project waiting for openProjectByName after the save; it is only
     * read while pendingLoadProject is true.
     */
    private String pendingProjectPath = null;
    /**
     * Frame size computed once in the static block and shared by every instance; the same values
     * become the minimum size.
     */
    private static int designerWidth;
    private static int designerHeight;
    /**
     * Target project path chosen when a manifest was picked in openProject; finishInstallerLoad
     * loads it again.
     */
    private String lastProjectPath;
    private final String vmPacksUrl = "http://www.vendor.example/vmpacks";
    private final String vmTemplatesUrl = "http://www.vendor.example/products/installer/files-utilities.htm";
    private static int minWidth;
    private static int minHeight;
    /**
     * Static, so one image serves every frame. disposeResources flushes it and sets it to null,
     * and initUI reloads it when it finds null.
     */
    private static java.awt.Image logoImage;
    private StartupDialog aboutDialog = null;
    private PreferencesDialog preferencesDialog = null;
    private Dimension offscreenSize;
    private Image offscreenImage;
    private Graphics offscreenGraphics;
    private ImagePanel logoPanel = new ImagePanel();
    private GridBagPanel contentPanel;
    private LinkButton helpButton;
    /**
     * Optional progress display; setProgressValue ignores every call while this is null.
     */
    public ProgressIndicator progressBar;
    private TInstaller installerTask;
    private TInstallerUI installerUiTask;
    private com.zerog.ia.designer.customizers.TInstallTree installTreeTask;
    private TPreActions preActionsTask;
    private TActions actionsTask;
    private TPostActions postActionsTask;
    private TPreUninstaller preUninstallTask;
    private TUninstaller uninstallTask;
    private com.zerog.ia.designer.customizers.TPostUninstaller postUninstallTask;
    private com.zerog.ia.designer.TaskCustomizer buildTask;
    private com.zerog.ia.designer.TaskCustomizer applianceBuildTask;
    /**
     * Written by initUI and polled by setInstallerWithConfigs, which may run on another thread,
     * hence volatile; it also suppresses painting of the content panel until every group panel
     * exists.
     */
    public volatile boolean uiReady = false;
    private CardLayout cardLayout;
    private TaskPanel taskPanel;
    private TaskPanel installerGroup;
    private TaskPanel actionGroup;
    private TaskPanel treeGroup;
    private TaskPanel buildGroup;
    private TaskPanel applianceGroup;
    public FontMenuItem notSetItem;
    public StartupDialog startupDialog;
    public com.zerog.ia.installer.Installer installer;
    /**
     * Card name of the visible task. getCurrentTask compares it with the button labels, so edit
     * actions and logging go to whichever task it selects.
     */
    public String currentTaskLabel = null;
    private FontMenuItem revertItem;
    private FontMenuItem cutItem;
    private FontMenuItem copyItem;
    private FontMenuItem copySelectedItem;
    private FontMenuItem cutSelectedItem;
    private FontMenuItem copyAllItem;
    private FontMenuItem cutAllItem;
    private FontMenuItem pasteItem;
    private FontMenuItem appendRulesItem;
    private FontMenuItem replaceRulesItem;
    private FontMenuItem clearItem;
    private FontMenuItem clearRuleItem;
    private FontMenuItem clearAllRulesItem;
    private FontMenu cutRulesMenu;
    private FontMenu pasteRulesMenu;
    private FontMenu copyRulesMenu;
    private FontMenu clearRulesMenu;
    /**
     * Edit gates. enableEditMenu, checkPasteItem and the disable methods set them; the Edit menu
     * reads them when opened, and the menu listener checks them again before acting.
     */
    private boolean canCut = false;
    private boolean canCopy = false;
    private boolean canPaste = false;
    private boolean canClear = false;
    private boolean canCutRule = false;
    private boolean canCopyRule = false;
    private boolean canPasteRule = false;
    private boolean canClearRule = false;
    /**
     * Time the Edit menu was last opened or closed; the cut, copy and paste handlers measure the
     * elapsed time against it on Mac OS X.
     */
    private Calendar lastEditTime = Calendar.getInstance();
    private DesignerGlassPane zGlassPane;
    private FontMenu recentMenu;
    public java.awt.event.ActionListener menuListener;
    private static Color activeColor;
    private static Color inactiveColor;
    /**
     * Product name computed once in the static block; updateTitle prefixes every window title with
     * it.
     */
    private static final String title;
    private static String pendingManifestPath;
    /**
     * Created on first registration; any listener in it can veto a quit in quitRequested.
     */
    private Vector quitListeners = null;
    /**
     * Last copied install piece; getClipboard hands out copies, so one stored piece can be pasted
     * many times without sharing the instance.
     */
    public InstallPiece clipboard = null;
    /**
     * Rules last copied; putRuleClipboard replaces the whole vector, and checkPasteItem opens rule
     * paste only while it is non-empty.
     */
    public Vector rulesClipboard = new Vector();
    /**
     * Rule state shared with the task customizers through the getters and setters below; no other
     * code in this class reads it.
     */
    public String ruleExpression = "";
    public String ruleId = "";
    public boolean oneRuleSelected = false;
    /**
     * Follows activation and iconify events; exitDesigner beeps before its save prompt while this
     * is false.
     */
    private boolean windowActive = true;
    /**
     * Set for the whole of exitDesigner and cleared only when the user cancels, so quitRequested
     * does not start a second exit while one is running.
     */
    private boolean quitting = false;
    private VmPackWindow vmPackWindow;
    private VmTemplateWindow vmTemplateWindow;
    private com.zerog.ia.designer.customizers.SearchResultsWindow searchResultsWindow = null;
    /**
     * Cleared by saveProjectCopyAs and set again by update() or enableLoading; while false,
     * setInstallerWithConfigs returns without binding anything.
     */
    private boolean loadEnabled = true;

    static {
        // Caps the frame at 1000 by 700 and otherwise leaves 20 pixels of each screen dimension
        // free. A 1280x800 screen gives 1000x700; a 1024x600 screen gives 1000 wide (1004 exceeds
        // 1000) and 580 high (580 does not exceed 700).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int suggestedWidth = 1000;
        int suggestedHeight = 700;
        if (screenSize.width - 20 > suggestedWidth) {
            designerWidth = suggestedWidth;
        } else {
            designerWidth = screenSize.width - 20;
        }
        if (screenSize.height - 20 > suggestedHeight) {
            designerHeight = suggestedHeight;
        } else {
            designerHeight = screenSize.height - 20;
        }
        // The minimum equals the opening size, so getMinimumSize and componentResized never let
        // the frame shrink below the size it started at.
        minWidth = designerWidth;
        minHeight = designerHeight;
        logoImage = GuiUtil.loadImage("com/zerog/ia/designer/images/Logo.png");
        activeColor = DesignerColors.getActiveColor();
        inactiveColor = DesignerColors.getInactiveColor();
        title = ProductInfo.getProductName() + "";
    }

    /**
     * Builds the frame with the startup dialog shown.
     */
    public DesignerGUI() {
        this(true);
    }

    /**
     * Order matters: the designer classes are loaded and the quit handler registered before any UI
     * is created, and initUI runs just before pack so the frame is sized from fully built content.
     */
    public DesignerGUI(boolean withStartupDialog) {
        super(title);
        //Mac 程序左上角显示 File Edit View 字样
        System.getProperties().put("com.apple.macos.useScreenMenuBar", "true");
        // A close request goes to windowClosing, which calls exitDesigner, so a dirty project can
        // be saved or the close cancelled.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        //Load all the designer classes
        DesignerClassProvider.getInstance().loadAll();

        // Registered only when MacSupport.mrjPresent is set; the handler runs the prompting exit
        // and then always throws, so it never returns normally to its caller.
        if (MacSupport.mrjPresent) {
            // register quit handler
            MRJApplicationUtils.registerQuitHandler(new MRJQuitHandler() {
                public void handleQuit() {
                    exitDesigner(true);
                    throw new IllegalStateException();
                }
            });
        }
        // Beans.setDesignTime(true) sets the JVM-wide design-time flag, which any bean can read
        // later through Beans.isDesignTime.
        if (withStartupDialog) {
            //startup dialog
            Beans.setDesignTime(true);
            ActionListener startupListener = new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent ae) {
                    Object source = ae.getSource();
                    // Work for the new and open buttons runs on a fresh thread, so this handler
                    // returns at once. The startup dialog is deactivated first and comes back only
                    // if no project resulted.
                    if (source == startupDialog.newButton) {
                        // they want to create a new project...
                        Runnable newProjectTask = new Runnable() {
                            public void run() {
                                hideStartupDialog();
                                confirmNewProject();
                                // installer is still null when the user cancelled or creation
                                // failed; the startup dialog then returns instead of an empty
                                // designer frame.
                                if (installer != null) {
                                    setVisible(true);
                                    startupDialog.display(false);
                                } else {
                                    showStartupDialog();
                                }
                            }
                        };
                        new Thread(newProjectTask).start();
                    } else if (source == startupDialog.openButton) {
                        // they want to open a project
                        Runnable openProjectTask = new Runnable() {
                            public void run() {
                                hideStartupDialog();
                                promptSaveThenOpenFor(DesignerGUI.this);
                                if (installer != null) {
                                    setVisible(true);
                                    startupDialog.display(false);
                                } else {
                                    showStartupDialog();
                                }

                                // A freshly opened project starts with its dirty flag cleared, so
                                // closing it right away does not ask to save.
                                if (installer != null) {
                                    installer.setSaveDirty(false);
                                }
                            }
                        };
                        new Thread(openProjectTask).start();
                    } else if (source == startupDialog.quitButton) {
                        // they want to quit Designer
                        UpdateFacade.getInstance().stopAndExitFNCService();
                        System.exit(0);
                    }
                }
            };
            
            // One listener serves all three buttons and tells them apart by event source.
            startupDialog = new StartupDialog(null, true, false);
            startupDialog.display(true);
            startupDialog.openButton.addActionListener(startupListener);
            startupDialog.newButton.addActionListener(startupListener);
            startupDialog.quitButton.addActionListener(startupListener);
        }
        // show the instrumentation nag dialog once
        boolean shownOnce = System.getProperty("com.zerog.ia.designer.nagShownOnce") != null;
        if (com.zerog.ia.designer.update.InstrumentationNagDialog.shouldShowDialog() && !shownOnce) {
            com.zerog.ia.designer.update.InstrumentationNagDialog nd = new com.zerog.ia.designer.update.InstrumentationNagDialog(this);
            nd.show();
            System.setProperty("com.zerog.ia.designer.nagShownOnce", "true");
        }
        
        // Any failure in the update service is printed and swallowed, so construction continues
        // without it.
        try {
            UpdateFacade.getInstance().registerUSAgent();
            UpdateFacade.getInstance().logNonCEIPDataForSales();
            UpdateFacade.getInstance().startCheckForUpdate();
        } catch (Throwable t){
            System.err.println("Please report the following to IA Engineering:");
            t.printStackTrace();
        }

        // The component listener must be attached before initUI so resize clamping and
        // componentShown apply from the first layout.
        addComponentListener(this);
        initUI();
        pack();
    }


    /**
     * Progress runs from 10 to 65 here; setInstallerWithConfigs continues from 70 to 100 once a
     * project is bound.
     */
    public void initUI() {
        setProgressValue(10);

        // On a 1.7 runtime on systems other than Windows and Mac, the cross-platform look and feel
        // is installed before any component is built; a failure is only printed.
        if (System.getProperty("java.version").startsWith("1.7") == true) {
            if (ZGUtil.WIN32 == false &&
                    ZGUtil.MACOS == false &&
                    ZGUtil.MACOSX == false) {
                try {
                    UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }

        setIconImage(GuiUtil.loadImage("com/zerog/ia/designer/images/ialogoSmall.png", this));

        // The content panel draws two separator lines around the task button groups on top of its
        // normal painting.
        contentPanel = new GridBagPanel() {
            @Override
            public void paintComponent(Graphics gimg) {
                // Nothing is drawn before uiReady, because the group panels the lines are measured
                // against are created later, in buildTaskButtons.
                if (!uiReady) {
                    return;
                }
                Color cb = getBackground();
                super.paintComponent(gimg);
                Color lineColor = null;
                // The line color is one darker step from the background, or two steps on Mac when
                // the Mac style is active.
                if ((ZGUtil.MACOSX || ZGUtil.MACOS) && DesignerColors.isMacStyle()) {
                    lineColor = cb.darker().darker();
                } else {
                    lineColor = cb.darker();
                }

                gimg.setColor(lineColor);
                // The first line runs one pixel above the installer group across its width; the
                // second runs along the bottom edge of the appliance group.
                gimg.drawLine(getInstallerGroup(DesignerGUI.this).getLocation().x,
                        getInstallerGroup(DesignerGUI.this).getLocation().y - 1,
                        getInstallerGroup(DesignerGUI.this).getLocation().x +
                        getInstallerGroup(DesignerGUI.this).getSize().width,
                        getInstallerGroup(DesignerGUI.this).getLocation().y - 1);
                gimg.drawLine(getApplianceGroup(DesignerGUI.this).getLocation().x,
                        getApplianceGroup(DesignerGUI.this).getLocation().y +
                        getApplianceGroup(DesignerGUI.this).getSize().height,
                        getApplianceGroup(DesignerGUI.this).getLocation().x +
                        getApplianceGroup(DesignerGUI.this).getSize().width,
                        getApplianceGroup(DesignerGUI.this).getLocation().y +
                        getApplianceGroup(DesignerGUI.this).getSize().height);
            }
        };

        zGlassPane = new DesignerGlassPane();

        TaskButtonStyle bstyle = new TaskButtonStyle();

        setForeground(TextColors.getForeground());
        setBackground(inactiveColor);
        setSize(designerWidth, designerHeight);

        DesignerLog.debug("Designer width = " + designerWidth +
                " Designer height = " + designerHeight);

        contentPanel.setBackground(inactiveColor);

        setResizable(true);

        Dimension screenSize =
                getToolkit().getScreenSize();
        Dimension frameSize = getSize();
        // Centers the frame and raises it 15 pixels: a 1280x800 screen with a 1000x700 frame gives
        // x = 140 and y = 50 - 15 = 35.
        setLocation(((screenSize.width - frameSize.width)) / 2,
                ((screenSize.height - frameSize.height)) / 2 - 15);

        // A frame disposed earlier may have released the shared logo through disposeResources, so
        // it is loaded again here.
        if (logoImage == null) {
            logoImage =
                    GuiUtil.loadImage("com/zerog/ia/designer/images/Logo.png");
        }

        logoPanel.setImage(logoImage);

        // The menu bar is built before the tasks; its listeners reach the tasks only through
        // getCurrentTask and the static accessors at run time.
        buildMenuBar();

        setProgressValue(15);

        //***** Installer Group ***** //
        com.zerog.ia.designer.gui.zgbutton.ZGTaskButton projectButton = new com.zerog.ia.designer.gui.zgbutton.ZGTaskButton(com.zerog.util.IAResourceBundle.
                getValue( "Designer.Customizer.DesignerGUI.project"), bstyle);
        projectButton.setActiveBackgroundColor(activeColor);
        projectButton.setInactiveBackgroundColor(inactiveColor);
        // Each task is a customizer tied to its button. createUI builds its panel now, while the
        // project is attached later by setInstallerWithConfigs.
        installerTask = new TInstaller(projectButton, this);
        // The project task is the first card shown, so the current label starts as its button
        // label.
        currentTaskLabel = installerTask.getTaskBttn().getLabel();
        installerTask.createUI();

        com.zerog.ia.designer.gui.zgbutton.ZGTaskButton installerUiButton = new com.zerog.ia.designer.gui.zgbutton.ZGTaskButton(com.zerog.util.IAResourceBundle.
                getValue( "Designer.Customizer.DesignerGUI.installerUI"), bstyle);
        installerUiButton.setActiveBackgroundColor(activeColor);
        installerUiButton.setInactiveBackgroundColor(inactiveColor);
        installerUiTask = new com.zerog.ia.designer.customizers.TInstallerUI(installerUiButton, this);
        installerUiTask.createUI();

        //***** Installation Tree Group ***** //
        setProgressValue(20);

        // The tree task exists only with the organization feature; otherwise installTreeTask stays
        // null, and every later use checks for that.
        if (Features.hasFeatures(Features.FEATURE_ORGANIZATION)) {
            com.zerog.ia.designer.gui.zgbutton.ZGTaskButton orgButton = new com.zerog.ia.designer.gui.zgbutton.ZGTaskButton(com.zerog.util.IAResourceBundle.
                    getValue( "Designer.Customizer.DesignerGUI.organization"), bstyle);
            orgButton.setActiveBackgroundColor(activeColor);
            orgButton.setInactiveBackgroundColor(inactiveColor);
            installTreeTask = new com.zerog.ia.designer.customizers.TInstallTree(orgButton, this);
            installTreeTask.createUI();
        }

        // ***** Actions Group ***** //
        setProgressValue(25);
        com.zerog.ia.designer.gui.zgbutton.ZGTaskButton preinstallButton = new com.zerog.ia.designer.gui.zgbutton.ZGTaskButton(com.zerog.util.IAResourceBundle.
                getValue( "Designer.Customizer.DesignerGUI.preinstall"), bstyle);
        preinstallButton.setActiveBackgroundColor(activeColor);
        preinstallButton.setInactiveBackgroundColor(inactiveColor);
        preActionsTask =
                new TPreActions(preinstallButton, this);
        preActionsTask.createUI();
        setProgressValue(30);
        com.zerog.ia.designer.gui.zgbutton.ZGTaskButton filesButton = new com.zerog.ia.designer.gui.zgbutton.ZGTaskButton(com.zerog.util.IAResourceBundle.
                getValue( "Designer.Customizer.DesignerGUI.files"), bstyle);
        filesButton.setActiveBackgroundColor(activeColor);
        filesButton.setInactiveBackgroundColor(inactiveColor);
        actionsTask = new TActions(filesButton, this);
        actionsTask.createUI();
        // The files and uninstall buttons also notify this frame, whose actionPerformed sets those
        // two tasks up; the shared task listener has no branch for them.
        filesButton.addActionListener(this);
        setProgressValue(35);

        com.zerog.ia.designer.gui.zgbutton.ZGTaskButton postInstallButton = new com.zerog.ia.designer.gui.zgbutton.ZGTaskButton(com.zerog.util.IAResourceBundle.
                getValue( "Designer.Customizer.DesignerGUI.postInstall"), bstyle);
        postInstallButton.setActiveBackgroundColor(activeColor);
        postInstallButton.setInactiveBackgroundColor(inactiveColor);
        postActionsTask = new TPostActions(postInstallButton, this);
        postActionsTask.createUI();
        com.zerog.ia.designer.gui.zgbutton.ZGTaskButton preUninstallButton = new com.zerog.ia.designer.gui.zgbutton.ZGTaskButton(com.zerog.util.IAResourceBundle.
                getValue( "Designer.Customizer.DesignerGUI.preuninstall"), bstyle);
        preUninstallButton.setActiveBackgroundColor(activeColor);
        preUninstallButton.setInactiveBackgroundColor(inactiveColor);
        preUninstallTask = new TPreUninstaller(preUninstallButton, this);
        preUninstallTask.createUI();
        com.zerog.ia.designer.gui.zgbutton.ZGTaskButton uninstallButton = new com.zerog.ia.designer.gui.zgbutton.ZGTaskButton(com.zerog.util.IAResourceBundle.
                getValue( "Designer.Customizer.DesignerGUI.uninstall"), bstyle);
        uninstallButton.setActiveBackgroundColor(activeColor);
        uninstallButton.setInactiveBackgroundColor(inactiveColor);
        uninstallTask = new TUninstaller(uninstallButton, this);
        uninstallTask.createUI();
        uninstallButton.addActionListener(this);
        com.zerog.ia.designer.gui.zgbutton.ZGTaskButton postUninstallButton = new com.zerog.ia.designer.gui.zgbutton.ZGTaskButton(com.zerog.util.IAResourceBundle.
                getValue( "Designer.Customizer.DesignerGUI.postuninstall"), bstyle);
        postUninstallButton.setActiveBackgroundColor(activeColor);
        postUninstallButton.setInactiveBackgroundColor(inactiveColor);
        postUninstallTask = new TPostUninstaller(postUninstallButton, this);
        postUninstallTask.createUI();

        //***** Build Group ***** //
        setProgressValue(40);
        com.zerog.ia.designer.gui.zgbutton.ZGTaskButton buildButton = new com.zerog.ia.designer.gui.zgbutton.ZGTaskButton(com.zerog.util.IAResourceBundle.
                getValue( "Designer.Customizer.DesignerGUI.build"), bstyle);
        buildButton.setActiveBackgroundColor(activeColor);
        buildButton.setInactiveBackgroundColor(inactiveColor);
        // Build customizers are created by class name through TaskCustomizer.create rather than by
        // direct construction.
        buildTask = com.zerog.ia.designer.TaskCustomizer.create("com.zerog.ia.designer.customizers.TBuild"
                , buildButton, this);
        buildTask.createUI();

        // Without the appliance feature applianceBuildTask stays null; saving, binding and
        // refreshing all skip it in that case.
        if (Features.hasFeatures(Features.FEATURE_APPLIANCE)) {
            com.zerog.ia.designer.gui.zgbutton.ZGTaskButton applianceButton =
                    new com.zerog.ia.designer.gui.zgbutton.ZGTaskButton(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.buildAppliance"), bstyle);
            applianceButton.setActiveBackgroundColor(activeColor);
            applianceButton.setInactiveBackgroundColor(inactiveColor);
            applianceBuildTask = com.zerog.ia.designer.TaskCustomizer.create("com.zerog.ia.designer.customizers.TBuildAppliance",
                    applianceButton, this);

            applianceBuildTask.createUI();
        }

        setProgressValue(45);
        // Adds the tasks to the card panel and lays out the frame; it needs every task created
        // above.
        buildTaskButtons();
        setProgressValue(65);

        // uiReady is set last, which releases any setInstaller call that is polling for it.
        enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
        addWindowListener(this);
        // Setting the flag last releases any setInstallerWithConfigs call that is polling for it
        // and lets the content panel paint.
        uiReady = true;
    }

    /**
     * Puts each task into the card panel under its button label, sorts the buttons into groups,
     * and lays out the logo, the groups, the help link and the card panel.
     */
    private void buildTaskButtons() {
        setGlassPane(zGlassPane);

        //helpButton
        helpButton = new LinkButton(com.zerog.util.IAResourceBundle.getValue(
                "Designer.Customizer.DesignerGUI.showHelp"));

        // The help link keeps its font name and style but is shrunk by DesignerFonts.getFontScaler
        // points.
        helpButton.setLabelFont(new Font(helpButton.getFont().getName(), helpButton.getFont().getStyle(), helpButton.getFont().getSize()-DesignerFonts.getFontScaler()));
        helpButton.addActionListener(this);

        taskPanel = new TaskPanel();
        taskPanel.setLayout(cardLayout = new CardLayout());

        //***** Task Listener ***** //
        ActionListener taskListener = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                cleanUpTasks();

                Object source = ae.getSource();

                if (source == getInstallerTask(DesignerGUI.this).getTaskBttn()) {
                    getInstallerTask(DesignerGUI.this).setup();

                } else if (getInstallTreeTask(DesignerGUI.this) != null && source ==
                        getInstallTreeTask(DesignerGUI.this).getTaskBttn()) {
                    getInstallTreeTask(DesignerGUI.this).setup();
                } else if (source == getPreActionsTask(DesignerGUI.this).getTaskBttn()) {
                    // Each action-style task writes its own value into
                    // RRunningModeChk.selectedTabInDesigner before setup, so that class can tell
                    // which task is active.
                    RRunningModeChk.selectedTabInDesigner = 1;
                    getPreActionsTask(DesignerGUI.this).setup();
                } else if (source == getPreUninstallTask(DesignerGUI.this).getTaskBttn()) {
                    RRunningModeChk.selectedTabInDesigner = 4;
                    getPreUninstallTask(DesignerGUI.this).setup();
                } else if (source == getPostActionsTask(DesignerGUI.this).getTaskBttn()) {
                    RRunningModeChk.selectedTabInDesigner = 3;
                    getPostActionsTask(DesignerGUI.this).setup();
                } else if (source == getPostUninstallTask(DesignerGUI.this).getTaskBttn()) {
                    RRunningModeChk.selectedTabInDesigner = 6;
                    getPostUninstallTask(DesignerGUI.this).setup();
                }
                else if (getApplianceTask(DesignerGUI.this) != null && source == getApplianceTask(DesignerGUI.this).getTaskBttn()) {
                    getApplianceTask(DesignerGUI.this).setup();
                }

                // currentTaskLabel still names the task being left, so this first log entry
                // records that task; the entry after the switch records the new one, and only when
                // the log file is reported corrupt.
                if (currentTaskLabel != null) {
                    UpdateFacade.getInstance().logTransactionIfCEIP_enabled("Task Customizer", "Set Visible", new Integer(3), getCurrentTask().getClass().getName());
                }
                // The card is found by the event's action command, so each button's command must
                // equal the label its card was added under.
                getCardLayout(DesignerGUI.this).show(getTaskPanel(DesignerGUI.this), ae.getActionCommand());
                // All edit gates close on every switch; the task now shown has to open the ones it
                // supports.
                disableEditMenu();
                currentTaskLabel = ae.getActionCommand();
                if (UpdateFacade.isLogFileCorrupt()) {
                    UpdateFacade.getInstance().logTransactionIfCEIP_enabled("Task Customizer", "Set Visible", new Integer(1), getCurrentTask().getClass().getName());
                }
            }
        };

        setProgressValue(50);

        installerGroup = new TaskButtonGroup();
        actionGroup = new TaskButtonGroup();
        treeGroup = new TaskButtonGroup();
        buildGroup = new TaskButtonGroup();
        applianceGroup = new TaskButtonGroup();

        // For each task: add its card under the button label, attach the task listener, and put
        // the button in a group. The project button starts selected to match the first card.
        taskPanel.add(installerTask.getTaskBttn().getLabel(), installerTask);
        installerTask.getTaskBttn().addActionListener(taskListener);
        installerGroup.add(installerTask.getTaskBttn());
        installerTask.getTaskBttn().setState(true);

        taskPanel.add(installerUiTask.getTaskBttn().getLabel(), installerUiTask);
        installerUiTask.getTaskBttn().addActionListener(taskListener);
        installerGroup.add(installerUiTask.getTaskBttn());

        if (installTreeTask != null) {
            taskPanel.add(installTreeTask.getTaskBttn().getLabel(), installTreeTask);
            installTreeTask.getTaskBttn().addActionListener(taskListener);
            installerGroup.add(installTreeTask.getTaskBttn());
        }

        taskPanel.add(preActionsTask.getTaskBttn().getLabel(), preActionsTask);
        preActionsTask.getTaskBttn().addActionListener(taskListener);
        actionGroup.add(preActionsTask.getTaskBttn());

        taskPanel.add(actionsTask.getTaskBttn().getLabel(), actionsTask);
        actionsTask.getTaskBttn().addActionListener(taskListener);
        actionGroup.add(actionsTask.getTaskBttn());

        taskPanel.add(postActionsTask.getTaskBttn().getLabel(), postActionsTask);
        postActionsTask.getTaskBttn().addActionListener(taskListener);
        actionGroup.add(postActionsTask.getTaskBttn());

        taskPanel.add(preUninstallTask.getTaskBttn().getLabel(), preUninstallTask);
        preUninstallTask.getTaskBttn().addActionListener(taskListener);
        actionGroup.add(preUninstallTask.getTaskBttn());
        // The uninstall task gets a card and the task listener only in editions 20 and 25.
        if (Features.isEdition(20) || Features.isEdition(25)) {
            taskPanel.add(uninstallTask.getTaskBttn().getLabel(), uninstallTask);
            uninstallTask.getTaskBttn().addActionListener(taskListener);
            actionGroup.add(uninstallTask.getTaskBttn());
        }

        taskPanel.add(postUninstallTask.getTaskBttn().getLabel(), postUninstallTask);
        postUninstallTask.getTaskBttn().addActionListener(taskListener);
        actionGroup.add(postUninstallTask.getTaskBttn());

        setProgressValue(55);
        taskPanel.add(buildTask.getTaskBttn().getLabel(), buildTask);
        buildTask.getTaskBttn().addActionListener(taskListener);
        buildGroup.add(buildTask.getTaskBttn());

        // The appliance card is added only in edition 25 and only when the appliance task was
        // created.
        if (Features.isEdition(25)) {
            if (applianceBuildTask != null) {
                taskPanel.add(applianceBuildTask.getTaskBttn().getLabel(), applianceBuildTask);
                applianceBuildTask.getTaskBttn().addActionListener(taskListener);
                applianceGroup.add(applianceBuildTask.getTaskBttn());
            }
        }

        int topYInset = 0;

        contentPanel.add(logoPanel,
                0, 0, 0, 1,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0),
                GridBagConstraints.EAST, 1.0d, 0.0d);

        contentPanel.add(installerGroup,
                0, 1, 1, 1,
                GridBagConstraints.HORIZONTAL,
                new Insets(30, 0, 0, 0),
                GridBagConstraints.NORTH, 0.0d, 0.0d);

        contentPanel.add(actionGroup,
                0, 2, 1, 1,
                GridBagConstraints.HORIZONTAL,
                new Insets(topYInset, 0, 0, 0),
                GridBagConstraints.NORTH, 0.0d, 0.0d);

        contentPanel.add(treeGroup,
                0, 3, 1, 1,
                GridBagConstraints.HORIZONTAL,
                new Insets(topYInset, 0, 0, 0),
                GridBagConstraints.NORTH, 0.0d, 0.0d);

        contentPanel.add(buildGroup,
                0, 4, 1, 1,
                GridBagConstraints.HORIZONTAL,
                new Insets(topYInset, 0, 0, 0),
                GridBagConstraints.NORTH, 0.0d, 0.0d);

        contentPanel.add(applianceGroup,
                0, 5, 1, 1,
                GridBagConstraints.HORIZONTAL,
                new Insets(topYInset, 0, 0, 0),
                GridBagConstraints.NORTH, 0.0d, 1.0d);

        contentPanel.add(helpButton,
                0, 6, 1, 1,
                GridBagConstraints.NONE,
                new Insets(0, 0, 10, 0),
                GridBagConstraints.SOUTH, 0.0d, 0.0d);

        setContentPane(contentPanel);

        setProgressValue(60);

        // On Unix the card panel is validated and laid out inside a helper panel with the inactive
        // background before it is placed. Other systems add it directly to the same cell.
        if (ZGUtil.UNIX) {
            // Constrain the panel prior to using.
            taskPanel.validate();
            taskPanel.doLayout();
            GridBagPanel linuxHelper = new GridBagPanel();
            linuxHelper.setBackground(inactiveColor);
            linuxHelper.add(taskPanel,
                    0, 0, 1, 1,
                    GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0),
                    GridBagConstraints.CENTER, 1.0d, 1.0d);
            linuxHelper.validate();
            linuxHelper.doLayout();
            contentPanel.add(linuxHelper,
                    1, 1, 0, 0,
                    GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0),
                    GridBagConstraints.CENTER, 1.0d, 1.0d);
        } else {
            contentPanel.add(taskPanel,
                    1, 1, 0, 0,
                    GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0),
                    GridBagConstraints.CENTER, 1.0d, 1.0d);
        }

        // Frame-level shortcut fallback for copy, paste and cut.
        addKeyBindings();
    }

    /**
     * Calls cleanUp on the six action-style tasks only. It runs before every task switch, in
     * showHomeTasks and in returnToLauncher.
     */
    private void cleanUpTasks() {
        preActionsTask.cleanUp();
        actionsTask.cleanUp();
        postActionsTask.cleanUp();
        preUninstallTask.cleanUp();
        uninstallTask.cleanUp();
        postUninstallTask.cleanUp();
    }

    /**
     * The about, open and print request handlers have empty bodies, so such requests have no
     * effect here.
     */
    public void aboutRequested() {
    }

    public void openDocumentRequested(File file) {
    }

    public void printDocumentRequested(File file) {
    }

    /**
     * Asks each approval listener in order. The first refusal, or any exception, beeps and
     * abandons the quit. Only when all approve and no exit is already running does exitDesigner
     * prompt.
     */
    public void quitRequested() {
        if (this.quitListeners != null) {
            int c = this.quitListeners.size();
            for (int i = 0; i < c; i++) {
                try {
                    QuitApprovalListener listener = (QuitApprovalListener) this.quitListeners.elementAt(i);
                    if (listener.quitApprovalRequested() == false) {
                        Toolkit.getDefaultToolkit().beep();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
            }
        }
        if (!this.quitting) {
            exitDesigner(true);
        }
    }

    /**
     * Creates the list on first use and ignores a listener that is already registered.
     */
    public synchronized void addZGQuitApprovalListener(QuitApprovalListener listener) {
        if (this.quitListeners == null) {
            this.quitListeners = new java.util.Vector();
        }
        if (!this.quitListeners.contains(listener)) {
            this.quitListeners.addElement(listener);
        }
    }

    public void removeZGQuitApprovalListener(QuitApprovalListener listener) {
        if (this.quitListeners != null) {
            this.quitListeners.removeElement(listener);
        }
    }

    /**
     * Keeps WindowTracker in step with this frame's visibility.
     */
    private void registerWindow(boolean register) {
        if (register) {
            WindowTracker.getInstance().windowShown(this);
        } else {
            WindowTracker.getInstance().windowHidden(this);
        }
    }

    /**
     * Builds every menu, then attaches one shared listener and sets each item's action command to
     * its label so the listener can dispatch on it.
     */
    private void buildMenuBar() {

        // Unix other than Mac OS X gets the base font and other non-Mac systems the small font. On
        // Mac OS X menuFont stays null and the default fonts apply.
        java.awt.Font menuFont = null;
        if (ZGUtil.UNIX && !ZGUtil.MACOSX) {
            menuFont = DesignerFonts.baseFont;
        } else if (!ZGUtil.MACOSX) {
            menuFont = DesignerFonts.smallFont;
        }
        if (menuFont != null) {
            javax.swing.UIManager.put("MenuItem.acceleratorFont", menuFont);
        }

        FontMenuBar menuBar = new FontMenuBar();
        menuBar.setBorderPainted(false);

        //*** FILE MENU ***//
        FontMenu fileMenu = new FontMenu(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.file"));
        fileMenu.addMenuListener(new MenuListener() {
            public void menuDeselected(MenuEvent mevt) {
            }

            public void menuCanceled(MenuEvent mevt) {
            }

            // Revert is offered only when a project is open, it has unsaved changes and its build
            // settings hold a project save date; it is re-evaluated each time the File menu opens.
            public void menuSelected(MenuEvent mevt) {
                getRevertItem(DesignerGUI.this)
                        .setEnabled(installer != null && installer.getSaveDirty() &&
                                ((BuildSettings) installer.getBuildSettings()).getProjectSaveDate() != null);
            }
        });
        FontMenuItem newItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.new"));
        FontMenuItem openItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.open"));
        FontMenuItem saveItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.save"));
        FontMenuItem saveAsItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.saveAs"));
        FontMenuItem saveCopyAsItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.saveCopyAs"));
        FontMenuItem searchItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "designer.search.window.title"));
        // Accelerators use the Command key on Mac OS X and Control elsewhere.
        searchItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_F,
                (ZGUtil.MACOSX ? InputEvent.META_MASK : InputEvent.CTRL_MASK)));

        FontMenuItem createPackItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "Designer.VmPackUtility.wizard.createPack"));
        revertItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.revertToSaved"));
        FontMenuItem exitItem;
        // No exit item exists on Mac OS X. Classic Mac OS builds one with the quit label, but it
        // is added to the menu only on systems that are neither Mac OS X nor classic Mac OS.
        if (!ZGUtil.MACOSX) {
            exitItem = new FontMenuItem((ZGUtil.MACOS
                    ? com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.quit")
                    : com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.exit")),
                    java.awt.event.KeyEvent.VK_Q);
            exitItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Q,
                    (ZGUtil.MACOSX ? InputEvent.META_MASK : InputEvent.CTRL_MASK)));
        } else {
            exitItem = null;
        }
        FontMenuItem createVmTemplateItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "Designer.createBaselineVMUtility.wizard.createVMtemplatePack"));


        if (menuFont != null) {
            menuBar.setFont(menuFont);
        }

        newItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_N,
                (ZGUtil.MACOSX ? InputEvent.META_MASK : InputEvent.CTRL_MASK)));
        openItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_O,
                (ZGUtil.MACOSX ? InputEvent.META_MASK : InputEvent.CTRL_MASK)));
        saveItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_S,
                (ZGUtil.MACOSX ? InputEvent.META_MASK : InputEvent.CTRL_MASK)));

        recentMenu = new FontMenu(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.openRecent"));
        fileMenu.add(newItem);
        fileMenu.add(openItem);
        fileMenu.add(recentMenu);
        fileMenu.addSeparator();
        fileMenu.add(saveItem);
        fileMenu.add(saveAsItem);
        fileMenu.add(saveCopyAsItem);
        fileMenu.add(revertItem);
        fileMenu.addSeparator();
        fileMenu.add(searchItem);
        // The pack and template creation items are added only in editions 20 and 25.
        if (Features.isEdition(20) || Features.isEdition(25)) {

            fileMenu.addSeparator();
            fileMenu.add(createPackItem);
        }
        if (Features.isEdition(20) || Features.isEdition(25)) {
            fileMenu.addSeparator();
            fileMenu.add(createVmTemplateItem);
        }
        if (!ZGUtil.MACOSX && !ZGUtil.MACOS) {
            fileMenu.addSeparator();
            fileMenu.add(exitItem);
        }
        // Revert starts disabled until the File menu listener re-evaluates it.
        revertItem.setEnabled(false);
        menuBar.add(fileMenu);
        if (menuFont != null) {
            fileMenu.setFont(menuFont);
        }
        //*** EDIT MENU ***//
        FontMenu editMenu = new FontMenu(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.edit"));
        editMenu.addMenuListener(new MenuListener() {
            // While the menu is closed every edit item is enabled again, since a disabled
            // JMenuItem does not fire its accelerator; the menu listener then checks the can*
            // flags itself before acting.
            public void menuDeselected(MenuEvent mevt) {
                getCutItem(DesignerGUI.this).setEnabled(true);
                getCopyItem(DesignerGUI.this).setEnabled(true);
                getPasteItem(DesignerGUI.this).setEnabled(true);
                getClearItem(DesignerGUI.this).setEnabled(true);

                getCutRulesMenu(DesignerGUI.this).setEnabled(true);
                getCopyRulesMenu(DesignerGUI.this).setEnabled(true);
                getPasteRulesMenu(DesignerGUI.this).setEnabled(true);
                getClearRulesMenu(DesignerGUI.this).setEnabled(true);

                setLastEditTime(DesignerGUI.this, Calendar.getInstance());
            }

            public void menuCanceled(MenuEvent mevt) {
                getCutItem(DesignerGUI.this).setEnabled(true);
                getCopyItem(DesignerGUI.this).setEnabled(true);
                getPasteItem(DesignerGUI.this).setEnabled(true);
                getClearItem(DesignerGUI.this).setEnabled(true);

                getCutRulesMenu(DesignerGUI.this).setEnabled(true);
                getCopyRulesMenu(DesignerGUI.this).setEnabled(true);
                getPasteRulesMenu(DesignerGUI.this).setEnabled(true);
                getClearRulesMenu(DesignerGUI.this).setEnabled(true);
            }

            // On opening, each item reflects its real gate, and the time is recorded for the Mac
            // delay test in the menu listener.
            public void menuSelected(MenuEvent mevt) {
                getCutItem(DesignerGUI.this).setEnabled(isCutEnabled(DesignerGUI.this));
                getCopyItem(DesignerGUI.this).setEnabled(isCopyEnabled(DesignerGUI.this));
                getPasteItem(DesignerGUI.this).setEnabled(isPasteEnabled(DesignerGUI.this));
                getClearItem(DesignerGUI.this).setEnabled(isClearEnabled(DesignerGUI.this));

                getCutRulesMenu(DesignerGUI.this).setEnabled(isCutRuleEnabled(DesignerGUI.this));
                getCopyRulesMenu(DesignerGUI.this).setEnabled(isCopyRuleEnabled(DesignerGUI.this));
                getPasteRulesMenu(DesignerGUI.this).setEnabled(isPasteRuleEnabled(DesignerGUI.this));
                getClearRulesMenu(DesignerGUI.this).setEnabled(isClearRuleEnabled(DesignerGUI.this));
                setLastEditTime(DesignerGUI.this, Calendar.getInstance());
            }
        });

        cutItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.cutAction"));
        copyItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.copyAction"));
        // Several items share a label: the three selected items share one resource value and the
        // three all items another. The menu listener therefore matches those by event source, not
        // by action command.
        copySelectedItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.selected"));
        cutSelectedItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.selected"));
        copyAllItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.all"));
        cutAllItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.all"));
        pasteItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.pastAction"));
        replaceRulesItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.replace"));
        appendRulesItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.append"));
        clearItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.clearAction"));
        clearRuleItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.selected"));
        clearAllRulesItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.all"));
        cutRulesMenu = new FontMenu(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.cutRules"));
        copyRulesMenu = new FontMenu(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.copyRules"));
        pasteRulesMenu = new FontMenu(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.pasteRules"));
        clearRulesMenu = new FontMenu(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.clearRules"));
        FontMenuItem prefsItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.preferences"));
        cutItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_X,
                (ZGUtil.MACOSX ? InputEvent.META_MASK : InputEvent.CTRL_MASK)));
        copyItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_C,
                (ZGUtil.MACOSX ? InputEvent.META_MASK : InputEvent.CTRL_MASK)));
        pasteItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_V,
                (ZGUtil.MACOSX ? InputEvent.META_MASK : InputEvent.CTRL_MASK)));
        cutAllItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_X,
                InputEvent.ALT_MASK | (ZGUtil.MACOSX ? InputEvent.META_MASK : InputEvent.CTRL_MASK)));
        copyAllItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_C,
                InputEvent.ALT_MASK | (ZGUtil.MACOSX ? InputEvent.META_MASK : InputEvent.CTRL_MASK)));
        appendRulesItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_V,
                InputEvent.ALT_MASK | (ZGUtil.MACOSX ? InputEvent.META_MASK : InputEvent.CTRL_MASK)));

        editMenu.add(cutItem);
        editMenu.add(copyItem);
        editMenu.add(pasteItem);
        editMenu.add(clearItem);
        editMenu.addSeparator();
        editMenu.add(cutRulesMenu);
        cutRulesMenu.add(cutAllItem);
        cutRulesMenu.add(cutSelectedItem);
        copyRulesMenu.add(copyAllItem);
        copyRulesMenu.add(copySelectedItem);
        editMenu.add(copyRulesMenu);
        pasteRulesMenu.add(appendRulesItem);
        pasteRulesMenu.add(replaceRulesItem);
        editMenu.add(pasteRulesMenu);
        clearRulesMenu.add(clearAllRulesItem);
        clearRulesMenu.add(clearRuleItem);
        editMenu.add(clearRulesMenu);
        editMenu.addSeparator();
        editMenu.add(prefsItem);

        // Every gate starts closed; the tasks open them through enableEditMenu and checkPasteItem.
        canCut = false;
        canCopy = false;
        canPaste = false;
        canClear = false;
        canCutRule = false;
        canCopyRule = false;
        canPasteRule = false;
        canClearRule = false;

        menuBar.add(editMenu);
        if (menuFont != null) {
            editMenu.setFont(menuFont);
        }
        //*** WIZARD MENU ***//
        FontMenu wizardMenu = new FontMenu(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.wizard"));

        FontMenuItem wizardOptionsItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.startWizard"));
        notSetItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.notSet"));

        wizardMenu.add(wizardOptionsItem);
        menuBar.add(wizardMenu);
        if (menuFont != null) {
            wizardMenu.setFont(menuFont);
        }
        //** Help Menu **//
        FontMenu helpMenu = new FontMenu(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.help"));
        menuBar.add(helpMenu);
        FontMenuItem aboutItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.about"));
        FontMenuItem licenseOptionsItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue(
                "Designer.licensing.ia.wizard.intropanel.regOrConfigLicense"));
        FontMenuItem iaHelpItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.iaHelp"));
        FontMenuItem updateItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.checkForUpdates"));
        // downloadable packs menu items
        FontMenuItem vmPackItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.TBuild.downloadAdditonalVMpacks"));
        FontMenuItem vmTemplateItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.TBuild.downloadAdditonalVMTemplates"));

        helpMenu.add(aboutItem);
        helpMenu.addSeparator();
        helpMenu.add(licenseOptionsItem);
        // The license item is enabled only for one particular LicenseCode status value.
        licenseOptionsItem.setEnabled(LicenseCode.getStatus() == 0x30);
        helpMenu.addSeparator();
        helpMenu.add(iaHelpItem);
        helpMenu.add(updateItem);
        helpMenu.addSeparator();
        helpMenu.add(vmPackItem);
        if (Features.isEdition(25)) {
            helpMenu.addSeparator();
            helpMenu.add(vmTemplateItem);
        }

        if (menuFont != null) {
            helpMenu.setFont(menuFont);
        }
        menuBar.add(helpMenu);

        //** Buy Menu **//
        FontMenu buyMenu = new FontMenu(com.zerog.util.IAResourceBundle.getValue( "Designer.menu.buyNow.buyNowLbl"));

        FontMenuItem quoteItem = new FontMenuItem(com.zerog.util.IAResourceBundle.getValue( "Designer.menu.buyNow.visitOnLineShopLbl"));
        FontMenuItem phoneItem = new FontMenuItem(
                com.zerog.util.IAResourceBundle.getValue( "Designer.menu.buyNow.phone"));

        buyMenu.add(quoteItem);
        buyMenu.add(phoneItem);

        if (menuFont != null) {
            buyMenu.setFont(menuFont);
        }

        // The Buy menu is added only when the designer is not licensed.
        if (!LicenseManager.isLicensed()) {
            menuBar.add(buyMenu);
        }

        setJMenuBar(menuBar);
        setProgressValue(10);

        //Listens for menu choices. The "command" of each menu item must obviously associate
        //with its corresponding menu-choice.

        menuListener = new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent ae) {
                String cc = ae.getActionCommand();
                final Object source = ae.getSource();

                if (cc.equals(newItem.getLabel())) {
                    confirmNewProject();
                    showHomeTasks();
                } else if (cc.equals(quoteItem.getLabel())) {
                    try {
                        BrowserLauncher.openURL( "http://shop.vendor.example/home/default.asp" );
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (cc.equals(phoneItem.getLabel())) {
                    try {

                        BrowserLauncher.openURL( "http://www.vendor.example/contact" );
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (cc.equals(openItem.getLabel())) {
                    // Comparing by identity tells whether the open replaced the project; a
                    // cancelled or failed open leaves installer unchanged and the view as it was.
                    Installer oldInst = installer;
                    promptSaveThenOpenFor(DesignerGUI.this);
                    // The installer object will have changed
                    // if the user was successful in opening the project.
                    if (installer != oldInst) {
                        if (installer != null) {
                            installer.setSaveDirty(false);
                        }
                        DesignerLauncher.bringToFront(getSelf(DesignerGUI.this));
                        showHomeTasks();
                    }
                } else if (cc.equals(newItem.getLabel())) {
                    confirmNewProject();
                    showHomeTasks();
                } else if (cc.equals(openItem.getLabel())) {
                    promptSaveThenOpenFor(DesignerGUI.this);
                    DesignerLauncher.bringToFront(getSelf(DesignerGUI.this));
                    showHomeTasks();

                } else if (cc.startsWith("OPEN_RECENT ")) {
                    String item = cc.substring(12);
                    openRecentProject(DesignerGUI.this, item);
                } else if (cc.equals(saveItem.getLabel())) {
                    getSelf(DesignerGUI.this).requestFocus();
                    saveProject();
                } else if (cc.equals(saveAsItem.getLabel())) {
                    saveProjectAs();
                } else if (cc.equals(saveCopyAsItem.getLabel())) {
                    saveProjectCopyAs();
                } else if (cc.equals(searchItem.getLabel())) {
                    showSearchWindow();
                } else if (createPackItem != null && cc.equals(createPackItem.getLabel())) {
                    //invoke vmPackUtility
                    showVmPackWindow();
                    setVmPackWindow(DesignerGUI.this, null);

                } else if (createVmTemplateItem != null && cc.equals(createVmTemplateItem.getLabel())) {
                    showVmTemplateWindow();
                    setVmTemplateWindow(DesignerGUI.this, null);

                } else if (cc.equals(getRevertItem(DesignerGUI.this).getLabel())) {
                    // After confirmation, button code 1 reloads the project from its absolute path
                    // through loadProject, dropping the unsaved changes; any other code keeps
                    // them.
                    String fileName = installer.getProjectFile().getName();
                    IAStatement confirmRevert = new IAStatement(com.zerog.util.IAResourceBundle.
                            getValue( "Designer.Customizer.DesignerGUI.qRevertChangesStatement"));
                    confirmRevert.setVariable("#PROJECT_FILENAME#", fileName);
                    IAStatement longerReveryChangesStatement = new IAStatement(com.zerog.util.IAResourceBundle.
                            getValue( "Designer.Customizer.DesignerGUI.longerReveryChangesStatement"));
                    longerReveryChangesStatement.setVariable("#PROJECT_FILENAME#", fileName);
                    SwingStandardDialog di = new SwingStandardDialog(DesignerGUI.this,
                            com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.iaDesignerInstallAnywhere Designer"),
                            confirmRevert.toString(),
                            longerReveryChangesStatement.toString());
                    di.setCancelButtonVisible(true);
                    di.setVisible(true);
                    if (di.getLastButtonPressed() == 1) {
                        reopenProject(DesignerGUI.this, installer.getProjectFile().getAbsolutePath());
                    }
                } else if (exitItem != null && cc.equals(exitItem.getLabel())) {
                    exitDesigner(true);
                } else if (cc.equals(licenseOptionsItem.getLabel())) {
                    // When already licensed, the user must confirm before the license state is
                    // reset; otherwise the wizard opens directly.
                    if (LicenseManager.isLicensed()) {

                        Object[] options = {com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.ok"),
                                com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.cancel")};
                        int n = javax.swing.JOptionPane.showOptionDialog(null,
                                com.zerog.util.IAResourceBundle.getValue(
                                        "Designer.licensing.alreadyLicensed.message"),
                                com.zerog.util.IAResourceBundle.getValue(
                                        "Designer.licensing.alreadyLicensed.title"),
                                javax.swing.JOptionPane.OK_CANCEL_OPTION,
                                javax.swing.JOptionPane.QUESTION_MESSAGE,
                                null,
                                options,
                                options[1]);

                        // Only OK clears the stored license configuration and the licensed flag
                        // before the wizard opens. Cancel, the preselected option, leaves the
                        // license as it was.
                        if (n == javax.swing.JOptionPane.OK_OPTION) {
                            // revert to uninitialized state
                            LicenseConfig.getInstance().reset();
                            LicenseManager.setLicensed(false);

                            // show license wizard
                            LicenseWizardDialog licenseWizardDialog = LicenseWizardDialog.getInstance();
                            licenseWizardDialog.setLaunchedFromMenu(true);
                            licenseWizardDialog.prepare();
                            licenseWizardDialog.setVisible(true);

                        }
                    } else {

                        // show license wizard (not already licensed)
                        LicenseWizardDialog licenseWizardDialog = LicenseWizardDialog.getInstance();
                        licenseWizardDialog.setLaunchedFromMenu(true);
                        licenseWizardDialog.prepare();
                        licenseWizardDialog.setVisible(true);
                    }
                } else if (cc.equals(iaHelpItem.getLabel())) {
                    openManual(DesignerGUI.this);
                } else if (cc.equals(aboutItem.getLabel())) {
                    // A new about dialog is built only when none exists or the last one is closed,
                    // so repeated choices do not stack dialogs.
                    if (getAboutDialog(DesignerGUI.this) == null || !getAboutDialog(DesignerGUI.this).isOpen()) {
                        setAboutDialog(DesignerGUI.this, new StartupDialog(getSelf(DesignerGUI.this), false)).display(true);
                    }
                } else if (cc.equals(prefsItem.getLabel())) {
                    // A new preferences dialog is built on every choice; the field keeps only the
                    // latest one.
                    setPreferencesDialog(DesignerGUI.this, new PreferencesDialog(getSelf(DesignerGUI.this),
                            com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.iaPreferences"))).setVisible(true);
                } else if (cc.equals(wizardOptionsItem.getLabel())) {
                    returnToLauncher();
                } else if (source == updateItem) {
                    try {
                        // Any exception from the update check is printed and reported in an error
                        // dialog; the designer keeps running.
                        UpdateFacade.getInstance().startCheckForUpdateWithUI();
                    } catch (Exception e) {
                        System.err.println("Could not get updates. ");
                        SwingStandardDialog ed = new SwingStandardDialog(DesignerGUI.this, com.zerog.util.IAResourceBundle.getValue( "Designer.UpdateService.ErrorDialog.Title"), com.zerog.util.IAResourceBundle.getValue( "Designer.UpdateService.ErrorDialog.Label"), com.zerog.util.IAResourceBundle.getValue( "Designer.UpdateService.ErrorDialog.Label"));
                        ed.setVisible(true);
                    }
                } else if (cc.equals(vmPackItem.getLabel())) {
                    // If no browser can be opened, the address is shown in a warning dialog so the
                    // user can visit it by hand.
                    String urlString = vmPacksUrl;
                    try {
                        BrowserLauncher.openURL(urlString);
                    } catch (IOException e) {
                        System.err.println(e);
                        StringBuffer message = new StringBuffer();
                        message.append("InstallAnywhere was unable to open the VM Packs download web page in your ");
                        message.append("system's default browser.  To view the web page, please visit the ");
                        message.append("VMPack download web site at: <");
                        message.append(urlString);
                        message.append(">.");
                        showVmError(DesignerGUI.this, com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.TBuild.errorOpeningVMwebPage"), message.toString());
                    }

                } else if (cc.equals(vmTemplateItem.getLabel())) {
                    String urlString = vmTemplatesUrl;
                    try {
                        BrowserLauncher.openURL( urlString );
                    } catch (IOException e) {
                        System.err.println(e);
                        StringBuffer message = new StringBuffer();
                        message.append("InstallAnywhere was unable to open the VM Template download web page in your ");
                        message.append("system's default browser.  To view the web page, please visit the ");
                        message.append("VM Template download web site at: <");
                        message.append(urlString);
                        message.append(">.");
                        showVmError(DesignerGUI.this, com.zerog.util.IAResourceBundle.
                                getValue( "Designer.Customizer.TBuild.errorOpeningVMTemplatewebPage"), message.toString());
                    }

                } // Edit Menu actions.
                else if (cc.equals(getCutItem(DesignerGUI.this).getLabel())) {
                    // on Mac OS X a text field only gets the cut 150 ms after the edit menu was used
                    long timediff = 0;
                    // On other systems timediff stays 0, so the text-component branch is never
                    // taken and the command goes to the current task whenever cut is allowed.
                    if (ZGUtil.MACOSX) {
                        timediff = Calendar.getInstance().getTime().getTime() -
                                getLastEditTime(DesignerGUI.this).getTime().getTime();
                    }
                    Component c = getFocusOwner();
                    // On Mac OS X a focused text component receives the cut once at least 150 ms
                    // have passed since the Edit menu was last opened or closed; otherwise the
                    // current task handles it.
                    if (timediff >= 150 && c instanceof javax.swing.text.JTextComponent) {
                        ((javax.swing.text.JTextComponent) c).cut();
                    } else if (isCutEnabled(DesignerGUI.this)) {
                        getCurrentTask().cutActionPerformed();
                    }
                } else if (cc.equals(getCopyItem(DesignerGUI.this).getLabel())) {
                    long timediff = 0;
                    if (ZGUtil.MACOSX) {
                        timediff = Calendar.getInstance().getTime().getTime() -
                                getLastEditTime(DesignerGUI.this).getTime().getTime();
                    }
                    Component c = getFocusOwner();
                    if (timediff >= 150 && c instanceof javax.swing.text.JTextComponent) {
                        ((javax.swing.text.JTextComponent) c).copy();
                    } else if (isCopyEnabled(DesignerGUI.this)) {
                        getCurrentTask().copyActionPerformed();
                    }

                } else if (source == getCopySelectedItem(DesignerGUI.this)) {
                    if (isCopyRuleEnabled(DesignerGUI.this)) {
                        getCurrentTask().copyRulePerformed();
                    }
                } else if (source == getCutSelectedItem(DesignerGUI.this)) {
                    if (isCutRuleEnabled(DesignerGUI.this)) {
                        getCurrentTask().cutRulePerformed();
                    }
                } else if (source == getCopyAllItem(DesignerGUI.this)) {
                    if (isCopyRuleEnabled(DesignerGUI.this)) {
                        getCurrentTask().copyAllRulesPerformed();
                    }
                } else if (source == getCutAllItem(DesignerGUI.this)) {
                    if (isCutRuleEnabled(DesignerGUI.this)) {
                        getCurrentTask().cutAllRulesPerformed();
                    }
                } else if (cc.equals(getPasteItem(DesignerGUI.this).getLabel())) {
                    long timediff = 0;
                    if (ZGUtil.MACOSX) {
                        timediff = Calendar.getInstance().getTime().getTime() -
                                getLastEditTime(DesignerGUI.this).getTime().getTime();
                    }
                    Component c = getFocusOwner();
                    if (timediff >= 150 && c instanceof javax.swing.text.JTextComponent) {
                        ((javax.swing.text.JTextComponent) c).paste();
                    } else if (isPasteEnabled(DesignerGUI.this)) {
                        getCurrentTask().pasteActionPerformed();
                    }
                } else if (cc.equals(getAppendRulesItem(DesignerGUI.this).getLabel())) {
                    if (isPasteRuleEnabled(DesignerGUI.this)) {
                        getCurrentTask().pasteRulesAppendPerformed();
                    }
                } else if (cc.equals(getReplaceRulesItem(DesignerGUI.this).getLabel())) {
                    if (isPasteRuleEnabled(DesignerGUI.this)) {
                        getCurrentTask().pasteRulesReplacePerformed();
                    }
                } else if (source == getClearItem(DesignerGUI.this)) {
                    if (isClearEnabled(DesignerGUI.this)) {
                        getCurrentTask().clearActionPerformed();
                    }
                } else if (source == getClearRuleItem(DesignerGUI.this)) {
                    if (isClearRuleEnabled(DesignerGUI.this)) {
                        getCurrentTask().clearRulePerformed();
                    }
                } else if (source == getClearAllRulesItem(DesignerGUI.this)) {
                    if (isClearRuleEnabled(DesignerGUI.this)) {
                        getCurrentTask().clearRulesAllPerformed();
                    }
                }
            }
        };

        // Listens for menu choices. The action command of the menu id item must obviously correspond with
        //its corresponding menu item.
        newItem.addActionListener(menuListener);
        openItem.addActionListener(menuListener);
        refreshRecentMenu();
        saveItem.addActionListener(menuListener);
        saveAsItem.addActionListener(menuListener);
        saveCopyAsItem.addActionListener(menuListener);
        searchItem.addActionListener(menuListener);

        createPackItem.addActionListener(menuListener);
        revertItem.addActionListener(menuListener);
        createVmTemplateItem.addActionListener(menuListener);

        if (!ZGUtil.MACOSX) {
            exitItem.addActionListener(menuListener);
        }
        iaHelpItem.addActionListener(menuListener);
        aboutItem.addActionListener(menuListener);
        wizardOptionsItem.addActionListener(menuListener);
        licenseOptionsItem.addActionListener(menuListener);
        prefsItem.addActionListener(menuListener);
        updateItem.addActionListener(menuListener);
        vmPackItem.addActionListener(menuListener);
        vmTemplateItem.addActionListener(menuListener);
        cutItem.addActionListener(menuListener);
        copyItem.addActionListener(menuListener);
        copySelectedItem.addActionListener(menuListener);
        cutSelectedItem.addActionListener(menuListener);
        copyAllItem.addActionListener(menuListener);
        cutAllItem.addActionListener(menuListener);
        pasteItem.addActionListener(menuListener);
        appendRulesItem.addActionListener(menuListener);
        replaceRulesItem.addActionListener(menuListener);
        clearItem.addActionListener(menuListener);

        clearRuleItem.addActionListener(menuListener);
        clearAllRulesItem.addActionListener(menuListener);

        // Commands equal labels so the listener's comparisons match; items with no command set
        // fall back to their text, which Swing uses as the default action command.
        newItem.setActionCommand(newItem.getLabel());
        openItem.setActionCommand(openItem.getLabel());
        saveItem.setActionCommand(saveItem.getLabel());
        saveAsItem.setActionCommand(saveAsItem.getLabel());
        searchItem.setActionCommand(searchItem.getLabel());

        createPackItem.setActionCommand(createPackItem.getLabel());
        saveCopyAsItem.setActionCommand(saveCopyAsItem.getLabel());
        createVmTemplateItem.setActionCommand(createVmTemplateItem.getLabel());
        quoteItem.addActionListener(menuListener);
        phoneItem.addActionListener(menuListener);

        quoteItem.setActionCommand(quoteItem.getLabel());
        phoneItem.setActionCommand(phoneItem.getLabel());

        if (!ZGUtil.MACOSX) {
            exitItem.setActionCommand(exitItem.getLabel());
        }

        aboutItem.setActionCommand(aboutItem.getLabel());
        wizardOptionsItem.setActionCommand(wizardOptionsItem.getLabel());
        cutItem.setActionCommand(cutItem.getLabel());
        copyItem.setActionCommand(copyItem.getLabel());
        copySelectedItem.setActionCommand(copySelectedItem.getLabel());
        cutSelectedItem.setActionCommand(cutSelectedItem.getLabel());
        copyAllItem.setActionCommand(copyAllItem.getLabel());
        cutAllItem.setActionCommand(cutAllItem.getLabel());
        pasteItem.setActionCommand(pasteItem.getLabel());
        appendRulesItem.setActionCommand(appendRulesItem.getLabel());
        replaceRulesItem.setActionCommand(replaceRulesItem.getLabel());
        clearItem.setActionCommand(clearItem.getLabel());

        clearRuleItem.setActionCommand(clearRuleItem.getLabel());
        clearAllRulesItem.setActionCommand(clearAllRulesItem.getLabel());
        prefsItem.setActionCommand(prefsItem.getLabel());

        FrameSupport.install(this);
    }

    // begin GUI Edit actions
    public void addKeyBindings() {
        // The modifier test reduces to Control held on non-Mac systems and Command held on Mac, so
        // Control+C on Windows or Command+C on Mac copies.
        this.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                int keyPressed = e.getKeyCode();
                if ((e.isControlDown() || ZGUtil.MACOS || ZGUtil.MACOSX) && (e.isMetaDown() || !ZGUtil.MACOS && !ZGUtil.MACOSX)) {
                    // The enabled state checked here is true whenever the Edit menu is closed,
                    // because the menu listener enables every item on close; the can* flags are
                    // not consulted in this path.
                    if (keyPressed == KeyEvent.VK_C && getCopyItem(DesignerGUI.this).isEnabled()) {
                        getCurrentTask().copyActionPerformed();

                    }
                    if (keyPressed == KeyEvent.VK_V && getPasteItem(DesignerGUI.this).isEnabled()) {
                        getCurrentTask().pasteActionPerformed();

                    }
                    if (keyPressed == KeyEvent.VK_X && getCutItem(DesignerGUI.this).isEnabled()) {
                        getCurrentTask().cutActionPerformed();

                    }
                }
            }
        });
    }

    /**
     * Grows or shrinks the Open Recent menu to match the stored project list, then relabels each
     * item. With 3 stored files and 5 items, two items are removed from the top; with 12 files and
     * no items, 10 are added.
     */
    private void refreshRecentMenu() {
        Vector recentVec = Preferences.getPreferences().getProjectFiles();
        int MAX_FILES = 10;
        int menuCount = recentMenu.getItemCount();
        int vecCount = recentVec.size() - menuCount;
        if (vecCount > 0) {
            // At most 10 items are added in one call, and each new item is wired to the shared
            // menu listener.
            for (int i = 0; i < vecCount && i < MAX_FILES; i++) {
                FontMenuItem item = new FontMenuItem("");
                recentMenu.add(item);
                item.addActionListener(menuListener);
            }
            menuCount = recentMenu.getItemCount();
        } else if (vecCount < 0) {
            vecCount = -vecCount;
            for (int i = 0; i < vecCount; i++) {
                recentMenu.remove(0);
            }
        }
        // Each command becomes OPEN_RECENT plus the display name, which the menu listener strips.
        // A failure on one item is ignored so the others still update.
        for (int i = 0; i < menuCount; i++) {
            try {
                FontMenuItem item = (FontMenuItem) recentMenu.getItem(i);
                String s = ProjectFileRef.getDisplayName((File) recentVec.elementAt(i));
                item.setText(s);
                item.setActionCommand("OPEN_RECENT " + s);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Cut and copy open only with the clipboard feature; clear always opens; the three rule gates
     * follow enableRules. Paste gates are left to checkPasteItem.
     */
    public void enableEditMenu(boolean enableRules) {
        if (Features.hasFeatures(Features.FEATURE_CLIPBOARD)) {
            canCut = true;
            canCopy = true;
        }
        canCopyRule = enableRules;
        canCutRule = enableRules;
        canClear = true;
        canClearRule = enableRules;
    }

    /**
     * Closes cut and copy only and leaves the other gates as they are.
     */
    public void disableCopyMenu() {
        canCut = false;
        canCopy = false;
    }

    /**
     * Closes every edit gate. It runs on each task switch and in showHomeTasks, so a task starts
     * with nothing enabled.
     */
    public void disableEditMenu() {
        canCopy = false;
        canCut = false;
        canClear = false;
        canPaste = false;
        canCopyRule = false;
        canCutRule = false;
        canClearRule = false;
        canPasteRule = false;
    }

    /**
     * Paste opens only when the clipboard holds a piece the current task accepts; rule paste opens
     * when the rules clipboard is non-empty. A current task must exist whenever the clipboard is
     * non-null.
     */
    public void checkPasteItem() {
        if (clipboard != null && getCurrentTask().pasteableInstallPiece(clipboard)) {
            canPaste = true;
        } else {
            canPaste = false;
        }
        if (rulesClipboard != null && rulesClipboard.size() > 0) {
            canPasteRule = true;
        } else {
            canPasteRule = false;
        }
    }

    /**
     * Closes the four item gates and leaves the rule gates as they are.
     */
    public void disableEditActionMenuItems() {
        canClear = false;
        canCopy = false;
        canCut = false;
        canPaste = false;
    }

    public String getRuleExpression() {
        return this.ruleExpression;
    }

    public void setRuleExpression(String theExpression) {
        this.ruleExpression = theExpression;
    }

    public String getRuleId() {
        return this.ruleId;
    }

    public void setRuleId(String rId) {
        this.ruleId = rId;
    }

    public boolean isOneRuleSelected() {
        return this.oneRuleSelected;
    }

    public void setOneRuleSelected(boolean selected) {
        this.oneRuleSelected = selected;
    }

    // End Edit Methods
    public InstallPiece getClipboard() {
        // Each call returns a fresh copy, so pasting twice inserts two independent pieces; null
        // when nothing was copied.
        if (clipboard != null) {
            return clipboard.getCopy();
        }
        return null;
    }

    /**
     * Returns the stored piece itself, not a copy, so changes made through it also affect later
     * pastes.
     */
    public InstallPiece peekAtClipboard() {
        return clipboard;
    }

    public Vector getRulesClipboard() {
        // Builds a new vector holding a copy of each rule, leaving the clipboard vector and its
        // rules untouched.
        Enumeration rules = rulesClipboard.elements();
        Vector rulesCopy = new Vector();
        while (rules.hasMoreElements()) {
            Rule rule = (Rule) rules.nextElement();
            rulesCopy.addElement(rule.getCopy());
        }
        return rulesCopy;
    }

    /**
     * Returns the stored vector itself; unlike getRulesClipboard nothing is copied.
     */
    public Vector peekAtRulesClipboard() {
        return rulesClipboard;
    }

    /**
     * Warns that some rules could not be pasted, with details chosen by count: one text for 0, one
     * for 1 and one for any other number. Ticking the box stores false under the preference key,
     * so later calls show nothing.
     */
    public void showRuleWarnDialog(int rulesPasted) {
        if (Preferences.getPreferences().getBooleanProperty(
                "dialog.rules.paste.warning.show", true)) {
            String warnDetails = "";
            switch (rulesPasted) {
                case 0:
                    warnDetails = com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.noRulesPasted");
                    break;
                case 1:
                    warnDetails = com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.oneRulePasted");
                    break;
                default:
                    warnDetails = com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.someRulesPasted");
                    break;
            }
            SwingStandardDialog warnDialog = new SwingStandardDialog(GuiUtil.findFrame(this),
                    com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.warning"),
                    com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.someRulesCannotBePasted"),
                    warnDetails);
            warnDialog.setCheckBoxVisible(true);
            warnDialog.setCheckBoxLabel(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.doNotWarnAgain"));
            warnDialog.show();
            if (warnDialog.isCheckBoxSelected()) {
                Preferences.getPreferences().setBooleanProperty(
                        "dialog.rules.paste.warning.show", false);
            }
        }
    }

    public void putClipboard(InstallPiece ip) {
        // The piece is stored as given; copying happens on read in getClipboard.
        this.clipboard = ip;
    }

    public void putRuleClipboard(Vector theRules) {
        this.rulesClipboard = theRules;
    }

    @Override
    public void setVisible(boolean show) {
        // Registration happens before the frame shows or hides, so the tracker follows every
        // visibility change, including those from shutdown and returnToLauncher.
        registerWindow(show);
        super.setVisible(show);
    }

    /**
     * Hands the current installer to a new launcher and removes this frame from the open-frame
     * list. It then hides the frame and releases its resources, after which its task fields are
     * null.
     */
    public void returnToLauncher() {
        registerWindow(false);
        setCursor(Cursor.WAIT_CURSOR);
        cleanUpTasks();
        new DesignerLauncher(installer);
        DesignerLauncher.openFrames.removeElement(this);
        setVisible(false);
        System.gc();
        setCursor(Cursor.DEFAULT_CURSOR);
        disposeResources();
    }

    private void onShown() {
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    /**
     * Clamps each dimension to the minimum. With a 1000x700 minimum, a resize to 800x900 becomes
     * 1000x900 and one to 1200x500 becomes 1200x700.
     */
    public void componentResized(ComponentEvent e) {
        if (getSize().width < minWidth) {
            if (getSize().height < minHeight) {
                setSize(minWidth, minHeight);
            } else {
                setSize(minWidth, getSize().height);
            }
        } else {
            if (getSize().height < minHeight) {
                setSize(getSize().width, minHeight);
            }
        }
    }

    // from ComponentListener interface

    public void componentShown(ComponentEvent e) {
        // Each time the frame is shown it is also brought to the front through the launcher.
        onShown();
        DesignerLauncher.bringToFront(this);
    }

    @Override
    public Dimension getMinimumSize() {
        // The same minimum that componentResized enforces, reported to layout and window managers.
        return new Dimension(minWidth, minHeight);
    }

    /**
     * Opens the local manual page with the file scheme. The path is the parent of the resource
     * directory, then manual, then roottopic.htm. If the browser cannot be opened, an error dialog
     * names that address.
     */
    private void openManualPage() {
        File installDirectory = ZGUtil.getResourceDirectory();
        String manualUrl = "file://" + installDirectory.getAbsoluteFile().getParent() + File.separator + "manual" + File.separator + "roottopic.htm";
        try {
            BrowserLauncher.openURL( manualUrl );
        } catch (IOException e) {
            e.printStackTrace();
            IAStatement notOpen = new IAStatement(com.zerog.util.IAResourceBundle.
                    getValue( "Designer.Customizer.unableToOpenWebpageSt"));
            notOpen.setVariable("#URL@", manualUrl);
            SwingStandardDialog di =
                    new SwingStandardDialog(this,
                            com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.iaAdvancedDesigner"),
                            com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.errorOpeningIAmanual"),
                            notOpen.toString());
            di.show();
        }
    }

    /**
     * Handles the files and uninstall buttons, which the task listener does not set up, plus the
     * help link. The source is cast to Component, so only component sources may be registered
     * here.
     */
    public void actionPerformed(ActionEvent e) {
        Component source = (Component) e.getSource();

        if (source.equals(actionsTask.getTaskBttn())) {
            RRunningModeChk.selectedTabInDesigner = 2;
            actionsTask.setup();
        }
        if (source.equals(uninstallTask.getTaskBttn())) {
            RRunningModeChk.selectedTabInDesigner = 5;
            // The uninstall task is set up through setUpWithValidation rather than setup.
            uninstallTask.setUpWithValidation();
        }
        if (source == helpButton) {
            openManualPage();
        }
    }

    /**
     * Closing the window behaves like Exit: a dirty project prompts, and Cancel keeps the window
     * open.
     */
    public void windowClosing(WindowEvent evt) {
        exitDesigner(true);
    }

    @Override
    public void setEnabled(boolean b) {
        // While the frame is disabled the glass pane is shown over its content; enabling hides it
        // again.
        getGlassPane().setVisible(!b);
        super.setEnabled(b);
    }

    public void windowActivated(WindowEvent evt) {
        this.windowActive = true;
    }

    public void windowDeactivated(WindowEvent evt) {
        this.windowActive = false;
    }

    public void windowDeiconified(WindowEvent evt) {
        this.windowActive = true;
    }

    public void windowIconified(WindowEvent evt) {
        this.windowActive = false;
    }

    public void windowClosed(WindowEvent evt) {
    }

    public void windowOpened(WindowEvent evt) {
    }

    /**
     * Exits without prompting, so unsaved changes are dropped; it always shuts down and returns
     * true.
     */
    public boolean requestClose() {
        return exitDesigner(false);
    }

    /**
     * Returns true when the exit is under way and false when the user cancelled. For Save,
     * shutdown is deferred: pendingExit is set and update() calls shutdown after the save
     * notifies, so true comes back before the window has closed.
     */
    public boolean exitDesigner(boolean prompt) {
        quitting = true;
        pendingExit = false;
        if (prompt) {
            if (installer != null && installer.getSaveDirty()) {
                // A beep accompanies the prompt when the frame is inactive, hidden or not showing.
                if (!this.windowActive || !isVisible() || !isShowing()) {
                    Toolkit.getDefaultToolkit().beep();
                }
                // 0 means save first, 2 means discard and exit now; any other result (cancel)
                // resets quitting and returns false.
                switch (confirmSave()) {
                    case 0:
                        pendingExit = true;
                        ProjectStore.forInstaller(installer).addSaveObserver(this);
                        saveProject();
                        break;
                    case 2:
                        shutdown();
                        break;
                    default:
                        quitting = false;
                        return quitting;
                }
            } else {
                shutdown();
            }
        } else {
            shutdown();
        }
        return quitting;
    }

    /**
     * Exit hooks run first, and their failures are swallowed so the session is still saved and the
     * window still closes; closing the last window quits.
     */
    private void shutdown() {
        try {
            ExitHooks.runAll();
        } catch (Exception e) {

        }
        registerWindow(false);
        setVisible(false);
        DesignerSession.save(this, installer);
        ProjectStore.shutdown();
        dispose();
        DesignerLog.info("EXITING!");
        UpdateFacade.getInstance().stopAndExitFNCService();
        DesignerLauncher.closeWindow(this, installer);
    }

    public void hideStartupDialog() {
        // Both startup dialog toggles assume the frame was built with the startup dialog;
        // otherwise startupDialog is null.
        startupDialog.setActive(false);
    }

    public void showStartupDialog() {
        startupDialog.setActive(true);
    }

    /**
     * Appends the file to the stored project list, writes the preferences and rebuilds the Open
     * Recent menu from them.
     */
    public void addRecentFile(File f) {
        Preferences p = Preferences.getPreferences();
        p.append(f);
        p.writeProperties();
        refreshRecentMenu();
    }

    /**
     * Same three-way choice as exit: Save defers the new project to update(), Don't Save starts it
     * now, and Cancel does nothing.
     */
    public void confirmNewProject() {
        if (installer != null && installer.getSaveDirty()) {
            switch (confirmSave()) {
                case 0:
                    pendingNewProject = true;
                    ProjectStore.forInstaller(installer).addSaveObserver(this);
                    saveProject();
                    break;
                case 2:
                    newProject();
                    break;
                default:
                    // do nothing.
                    return;
            }
        } else {
            newProject();
        }
    }

//*****************************************
    //* Project management

    private void createNewInstaller(Installer inst) {
        // For a template project: clear the name references, name the project after its file, bind
        // it, check its language, then mark it dirty and save it at once before the references are
        // rebuilt. Any exception is printed, and the cursor is always reset.
        setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        NameManager.getInstance().clearReferenceIDs();
        try {
            File projectFile = inst.getProjectFile();

            String projectFilename =
                    com.zerog.ia.designer.util.DesignerUtil.formatProjectFilename(projectFile.getName());
            // The file name is used as the default installer title and product name, before the
            // window shows the project.
            inst.getInstallerInfoData().setInstallerTitle(projectFilename);
            inst.getInstallerInfoData().setProductName(projectFilename);
            setInstaller(inst);
            checkInputLanguage(installer);
            updateTitle();
            addRecentFile(installer.getProjectFile());
            installer.setSaveDirty(true);
            ProjectStore.forInstaller(installer).save(this, true);
            NameManager.getInstance().resetAllReferenceIDs(installer);
        } catch (Exception e) {
            System.err.println("DesignerGUI::doNewInstaller()- Exception: " +
                    e.getClass().getName() + ": " + e.getMessage());
        } finally {
            setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Example: an input language of en_US gives en, which matches an English designer locale, so
     * no dialog appears. Input fr against an English locale opens the mismatch dialog, and
     * accepting the switch sets the project to the designer locale string.
     */
    private void checkInputLanguage(Installer inst) {
        // The project language is compared with the designer locale by language code alone.
        if (!new Locale(inst.getInputLanguage().split("_")[0], "", "").getLanguage()
                .equals(IAResourceBundle.getDesignerLocale().getLanguage())) {
            // prompt for mismatched locale
            LocaleMismatchDialog w = new LocaleMismatchDialog(null,
                    LocaleNames.getDisplayName(
                            IAResourceBundle.getDesignerLocale()),
                    LocaleNames.getDisplayName(new Locale(
                            inst.getInputLanguage(), "", "")));
            w.show();
            if (w.isSwitchRequested()) {
                inst.setInputLanguage(IAResourceBundle.
                        getDesignerLocale().toString());
            }
        }
    }

    /**
     * The project name is the formatted file name after the last separator; for a path ending in
     * MyApp.iap_xml, MyApp.iap_xml goes to formatProjectFilename. With a manifest, the import runs
     * on a new thread and this method returns without binding the installer.
     */
    private void createDefaultProject(File f, String manifest) {
        setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        NameManager.getInstance().clearReferenceIDs();
        Installer inst = null;
        try {
            inst = Installer.newInstaller(f,
                    com.zerog.ia.designer.util.DesignerUtil.formatProjectFilename(
                            f.getAbsolutePath().substring(f.getAbsolutePath().lastIndexOf(File.separator) + 1)
                    )
            );

            if (manifest != null && manifest.length() > 0) {
                // create from manifest
                ProjectManifestImporter mi = new ProjectManifestImporter(this, inst);
                mi.openManifest(manifest);
                new Thread(mi).start();
            } else {
                // default project
                setInstaller(inst);
                updateTitle();
                addRecentFile(inst.getProjectFile());
                installer.setInputLanguage(
                        IAResourceBundle.getDesignerLocale().toString());
                installer.setSaveDirty(true);
                ProjectStore.forInstaller(installer).save(this, true);
                NameManager.getInstance().resetAllReferenceIDs(installer);
            }
        } catch (Exception e) {
            System.err.println("DesignerGUI::doNewDefaultProject()- Exception: " +
                    e.getClass().getName() + ": " + e.getMessage());
        } finally {
            setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Loads lastProjectPath first and then binds the given installer over whatever that load
     * bound. It then shows the frame and closes the startup dialog. Clearing pendingManifestPath
     * ends the manifest state set by chooseProjectFile.
     */
    public void finishInstallerLoad(Installer inst) {
        loadProject(lastProjectPath);
        setInstaller(inst);
        updateTitle();
        setVisible(true);
        if (startupDialog != null) {
            startupDialog.display(false);
        }
        pendingManifestPath = null;
    }

    /**
     * Response 1 uses the installer the dialog prepared, response 5 builds a default project at
     * the chosen file, and any other response creates nothing.
     */
    private void createFromTemplate() {
        NewProjectDialog res = NewProjectDialog.showDialog(this);

        System.out.println("DesignerGUI::doCreateNewProjectFromTemplate()- got user input. response code: " + res.getResponse());
        switch (res.getResponse()) {
            case 1:
                System.out.println("DesignerGUI::doCreateNewProjectFromTemplate()- creating a new project...");
                createNewInstaller(res.getInstaller());
                break;
            case 5:
                createDefaultProject(res.getProjectFile(), null);
                break;
            default:
                System.out.println("DesignerGUI::doCreateNewProjectFromTemplate()- NOT creating a new project...");
        }//end switch
    }

    private void newProject() {
        createFromTemplate();
    }

    /**
     * Same three-way choice as confirmNewProject; Save defers openProject to update() through
     * pendingOpenProject.
     */
    private void promptSaveThenOpen() {
        if (installer != null && installer.getSaveDirty()) {
            switch (confirmSave()) {
                case 0:
                    pendingOpenProject = true;
                    ProjectStore.forInstaller(installer).addSaveObserver(this);
                    saveProject();
                    break;
                case 2:
                    openProject();
                    break;
                default:
                    return;
            }
        } else {
            openProject();
        }
    }

    /**
     * Returns the chosen path, or null on cancel. It also resets the static pendingManifestPath
     * and sets it again when a manifest is chosen, and openProject reads it right after this
     * returns.
     */
    public static String chooseProjectFile(boolean mergeModule, Frame parent) {
        pendingManifestPath = null;
        ZGFileDialog di = new ZGFileDialog(mergeModule ?
                com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.InstallProductCust.select") :
                com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.openProjectFile"),
                0);

        // Merge mode uses the dialog's merge-module setting; project mode allows all files and
        // preselects the manifest filter.
        if (mergeModule) {
            di.setMergeModuleMode();
        } else {
            di.setAllFilesOption(true);
            di.addFilter(".imf_xml",
                    com.zerog.util.IAResourceBundle.
                    getValue( "Designer.Customizer.DesignerGUI.openProjectFile.projectManifest"));
            di.setFileFilter(di.getChoosableFileFilters()[0]);
        }

        boolean tryAgain = false;
        String result = null;
        // The dialog repeats after an invalid choice and ends on a valid one or on cancel.
        do {
            di.showDialog(parent);
            String file = di.getFileName();
            if (file != null) {
                result = di.getDirectory() + file;
                String fileLC = file.toLowerCase();
                if (mergeModule) {
                    // A merge module must have a full path ending in .iam.zip, compared
                    // case-sensitively.
                    if (result.endsWith(".iam.zip")) {
                        tryAgain = false;
                    } else {
                        DesignerLauncher.showInvalidMergeModuleError(parent);
                        tryAgain = true;
                    }
                } else {
                    // For a manifest, the project name is the file name up to its first dot:
                    // my.app.imf_xml in /p gives /p/my.iap_xml. If that project already exists,
                    // the user is warned and asked for a new name instead.
                    if (fileLC.indexOf(".imf_xml") > -1) {
                        // allow advanced designer import of manifest files
                        pendingManifestPath = result;

                        // check if a project already exists
                        File existingProject = new File(di.getDirectory(), file.substring(0, fileLC.indexOf('.')) + ".iap_xml");
                        if (existingProject.exists()) {
                            // display project exists dialog
                            SwingStandardDialog mcd =
                                    new SwingStandardDialog(null, com.zerog.util.IAResourceBundle.
                                            getValue( "Designer.Customizer.installAnywhere"),
                                            com.zerog.util.IAResourceBundle.getValue( "Designer.Wizard.IAWizard.projectAlreadyExists"),
                                            com.zerog.util.IAResourceBundle.getValue( "Designer.Wizard.IAWizard.projectExistsDesc")
                                    );
                            mcd.setVisible(true);

                            // just show basic saveas dialog here
                            ZGFileDialog saveDialog = new ZGFileDialog(
                                    com.zerog.util.IAResourceBundle.getValue( "Designer.Wizard.IAWizard.saveNewProjectAs"),
                                    1);
                            saveDialog.setCreateFolders(true);
                            saveDialog.setProjectMode();
                            saveDialog.setConfirmOverwrite(true);
                            saveDialog.setFileName("My_Product.iap_xml");

                            // A showDialog result of 1, or an empty name, counts as cancel.
                            if (saveDialog.showDialog(null) == 1 ||
                                    saveDialog.getFileName() == null ||
                                    saveDialog.getFileName().length() <= 0) {
                                return null; // cancelled
                            }
                            // The entered name is formatted and given the .iap_xml extension in
                            // the chosen directory; the manifest path stays in
                            // pendingManifestPath.
                            result = saveDialog.getDirectory() + com.zerog.ia.designer.util.DesignerUtil.formatProjectFilename(saveDialog.getFileName()) + ".iap_xml";
                            tryAgain = false;
                        } else {
                            tryAgain = false;
                            result = di.getDirectory() + file.substring(0, fileLC.indexOf('.')) + ".iap_xml";
                        }
                    } else if (fileLC.endsWith(".iap")
                            || result.endsWith(".iam.zip")
                            || fileLC.endsWith(".iap_xml")
                            ) {
                        tryAgain = false;
                    } else {
                        DesignerLauncher.showInvalidProjectError(parent);
                        tryAgain = true;
                    }
                }//end else (!mergeModule)
            } else {
                return null;
            }
        } while (tryAgain);

        return result;
    }

    /**
     * A chosen manifest becomes a new project at the derived path; any other file is loaded
     * directly.
     */
    private void openProject() {
        String file = chooseProjectFile(false, this);
        if (file == null) {
            return;
        }
        if (pendingManifestPath != null) {
            lastProjectPath = file;
            createDefaultProject(new File(file), pendingManifestPath);
        } else {
            loadProject(file);
        }
    }

    /**
     * A null result from the store becomes a ProjectLoadException, which is swallowed, so on
     * failure this frame keeps its current project.
     */
    private void loadProject(String file) {
        Installer inst = null;
        ProjectFileRef projectRef = new ProjectFileRef(file);
        NameManager.getInstance().clearReferenceIDs();

        try {
            inst = ProjectStore.loadProject(
                    this,
                    projectRef,
                    true,
                    true);
            // The lifecycle manager is updated before the null check, so it is handed null when
            // loading fails.
            LifeCycleManager.getInstaller().setInstaller(inst);
            if (inst == null) {
                throw new ProjectLoadException("could not load project");
            }
            // Merge modules are refreshed on load only when the preference is set.
            if (Preferences.getPreferences()
                    .getBooleanProperty("designer.btmm.refresh.load")) {
                DynamicMergeModule.refreshAll(inst);
            }

            checkInputLanguage(inst);

            if (inst != null) {
                setInstaller(inst);
                updateTitle();
                addRecentFile(inst.getProjectFile());
                if (installer != null) {
                    // A just-loaded project starts clean, so the Revert item stays disabled and
                    // exit does not ask to save.
                    installer.setSaveDirty(false);
                }
            } else if (installer != null) {
                NameManager.getInstance().
                        resetAllReferenceIDs(installer);
            }
        } catch (ProjectLoadException ple) {
        }
    }

    /**
     * Blank names are ignored. A dirty project prompts first, and Save defers the load to update()
     * with the name kept in pendingProjectPath.
     */
    private void openRecent(String item) {
        if (item == null || item.trim().equals("")) {
            return;
        }
        if (installer != null && installer.getSaveDirty()) {
            switch (confirmSave()) {
                case 0:
                    pendingLoadProject = true;
                    pendingProjectPath = item;
                    ProjectStore.forInstaller(installer).addSaveObserver(this);
                    saveProject();
                    break;
                case 2:
                    openProjectByName(item);
                    break;
                default:
                    return;
            }
        } else {
            openProjectByName(item);
        }
    }

    /**
     * The parameter is a display name, not a path: the first stored file whose display name equals
     * it is loaded.
     */
    public void openProjectByName(String manifestName) {
        Vector files = Preferences.getPreferences().getProjectFiles();
        File file = null;
        Installer inst = null;
        int c = files.size();
        for (int i = 0; i < c; i++) {
            if (ProjectFileRef.getDisplayName((File) files.elementAt(i)).equals(manifestName)) {
                file = (File) files.elementAt(i);
                break;
            }
        }
        // When the name is not in the list or the file is gone from disk, the warning shows the
        // absolute path if it is known and the bare name otherwise, and nothing is loaded.
        if (file == null || !file.exists()) {
            String path = manifestName;
            if (file != null) {
                path = file.getAbsolutePath();
            }
            IAStatement notFound = new IAStatement(com.zerog.util.IAResourceBundle.
                    getValue( "Designer.Customizer.DesignerGUI.unableToLoadStatement"));
            notFound.setVariable("#PROJECT_FILENAME#", path);
            SwingStandardDialog di =
                    new SwingStandardDialog(this,
                            com.zerog.util.IAResourceBundle.
                            getValue( "Designer.Customizer.DesignerGUI.warningErrorLoadingProjectFile"), "",
                            notFound.toString());
            di.show();
            return;
        }//end if

        NameManager.getInstance().clearReferenceIDs();
        try {
            inst = ProjectStore.loadProjectFile(
                    this,
                    file,
                    true,
                    true);
            LifeCycleManager.getInstaller().setInstaller(inst);
            if (inst == null) {
                throw new ProjectLoadException("could not load project");
            }
            if (Preferences.getPreferences()
                    .getBooleanProperty("designer.btmm.refresh.load")) {
                DynamicMergeModule.refreshAll(inst);
            }
            checkInputLanguage(inst);
            if (inst != null) {
                setInstaller(inst);
                updateTitle();
                addRecentFile(inst.getProjectFile());
                // Unlike loadProject, a successful load here also raises the frame and returns to
                // the project task.
                DesignerLauncher.bringToFront(self);
                showHomeTasks();
                if (installer != null) {
                    installer.setSaveDirty(false);
                }
            } else if (installer != null) {
                NameManager.getInstance().
                        resetAllReferenceIDs(installer);
            }
        } catch (ProjectLoadException ple) {
        }
    }

    /**
     * The title reads as the product name, a dash, the visual name and the file name in
     * parentheses, e.g. "- MyApp (MyApp.iap_xml)" after the product name. A bound installer is
     * required.
     */
    public void updateTitle() {
        setTitle(title + " - " + installer.getVisualName() + " (" +
                installer.getProjectFile().getName() + ")");
    }

    // return 0 for save,
    //	  1 for cancel,
    //    2 for don't save
    private int confirmSave() {
        IAStatement iastatement = new IAStatement(com.zerog.util.IAResourceBundle.
                getValue( "Designer.Customizer.DesignerGUI.wantToSaveStatement"));
        iastatement.setVariable("#PROJECT_FILENAME#", installer.getProjectFile().getName());
        SwingStandardDialog di = new SwingStandardDialog(this,
                com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.installAnywhere"),
                iastatement.toString(),
                com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.qWantToSave"));
        di.setDefaultButtonLabel(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.save"));
        di.setCancelButtonLabel(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.cancel"));
        di.setDetailsButtonLabel(com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.DesignerGUI.dontSave"));
        di.setCancelButtonVisible(true);
        di.setDetailsButtonVisible(true);
        di.setAlertLevel(2);
        di.setVisible(true);
        // Button code 1 maps to save and 3 to don't save; any other code counts as cancel.
        switch (di.getLastButtonPressed()) {
            case 1:
                return 0;
            case 3:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Registers for the save notification and copies the build and appliance configurations shown
     * in the build tasks into the store. It then saves and records the file as recent. The wait
     * cursor set here is reset in update().
     */
    public void saveProject() {
        if (installer != null) {
            setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            ProjectStore.forInstaller(installer).addSaveObserver(this);
            if (buildTask instanceof TaskCustomizer) {
                ProjectStore.forInstaller(installer).setBuildConfiguration(
                        buildTask.getCurrentBuildConfiguration());
            }
            // instanceof is false for null, so a missing appliance task is skipped.
            if (applianceBuildTask instanceof TaskCustomizer) {
                ProjectStore.forInstaller(installer).setApplianceConfiguration(
                        applianceBuildTask.getCurrentApplianceConfiguration());
            }

            ProjectStore.forInstaller(installer).save(this, true);
            addRecentFile(installer.getProjectFile());
        }
    }

    /**
     * The window is created on first use and disposed when closed; a visible window is only
     * brought to the front.
     */
    public void showVmPackWindow() {
        if (vmPackWindow == null) {
            vmPackWindow = new VmPackWindow(this);
            vmPackWindow.addWindowListener(new WindowAdapter() {
                // close window event.
                @Override
                public void windowClosing(WindowEvent e) {
                    e.getWindow().dispose();
                }
            });
        }

        if (!vmPackWindow.isVisible()) {
            vmPackWindow.setVisible(true);
        } else {
            vmPackWindow.toFront();
        }

    }

    /**
     * Same lifecycle as the pack window; the close handler disposes whichever template window the
     * field holds at that moment.
     */
    public void showVmTemplateWindow() {
        if (vmTemplateWindow == null) {
            vmTemplateWindow = new VmTemplateWindow(this);
            vmTemplateWindow.addWindowListener(new WindowAdapter() {
                // close window event.
                @Override
                public void windowClosing(WindowEvent e) {
                    if (getVmTemplateWindow(DesignerGUI.this) != null) {
                        getVmTemplateWindow(DesignerGUI.this).dispose();
                    }
                }
            });
        }
        if (!vmTemplateWindow.isVisible()) {
            vmTemplateWindow.setVisible(true);
        } else {
            vmTemplateWindow.toFront();
        }

    }

    /**
     * The search window is kept and reused, but each call rebinds it to the current installer and
     * refreshes its tags tab.
     */
    public void showSearchWindow() {
        if (searchResultsWindow == null) {
            searchResultsWindow = new com.zerog.ia.designer.customizers.SearchResultsWindow(this, installer);
            searchResultsWindow.addWindowListener(new WindowAdapter() {
                // close window event.
                @Override
                public void windowClosing(WindowEvent e) {
                    getSearchResultsWindow(DesignerGUI.this).dispose();
                }
            });
        }

        searchResultsWindow.setInst(installer);
        searchResultsWindow.refreshTagsTab();
        if (!searchResultsWindow.isVisible()) {
            searchResultsWindow.setVisible(true);
        } else {
            searchResultsWindow.toFront();
        }
    }

    /**
     * Repoints the project at the new file before saving. The path manager and installer take the
     * new file, built is cleared and the build marked dirty, then a new store for the installer
     * saves it. Binding again through setInstaller refreshes the customizers and the title.
     */
    public void saveProjectAs() {
        if (installer != null) {
            System.getProperty("file.separator");
            ZGFileDialog di = new ZGFileDialog(com.zerog.util.IAResourceBundle.
                    getValue( "Designer.Customizer.DesignerGUI.saveProjectAs"),
                    1);
            di.setProjectMode();
            di.setExtension(".iap_xml");
            di.setConfirmOverwrite(true);
            di.setFileName(installer.getProjectFile().getName());
            di.showDialog(this);
            if (di.getFileName() != null) {
                setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                String newName = com.zerog.ia.designer.util.DesignerUtil.formatProjectFilename(di.getFileName());
                File newFile = new File(di.getDirectory() + newName + ".iap_xml");
                ZGPathManager.getInstance().setProjectFile(newFile);
                installer.setProjectFile(newFile);
                installer.setBuilt(false);
                installer.setSaveDirty(false);
                installer.setBuildDirty(true);

                ProjectStore newStore = ProjectStore.newForInstaller(installer);
                if (buildTask instanceof TaskCustomizer) {
                    newStore.setBuildConfiguration(
                            buildTask.getCurrentBuildConfiguration());
                }
                if (applianceBuildTask instanceof TaskCustomizer) {
                    newStore.setApplianceConfiguration(
                            applianceBuildTask.getCurrentApplianceConfiguration());
                }
                newStore.addSaveObserver(this);
                newStore.save(this, true);

                addRecentFile(newFile);

                setInstaller(installer);
                updateTitle();
            }
        }
    }

    /**
     * Save-finished callback from the project store. It detaches itself, reopens loading and
     * refreshes the save date and cursor. It then runs whichever deferred actions are flagged, in
     * the order new, open, load, exit.
     */
    public void update(Observable o, Object arg) {
        ProjectStore.forInstaller(installer).removeSaveObserver(this);
        enableLoading();

        refreshProjectInfo();
        setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        // Each flag is cleared only after its action has run.
        if (pendingNewProject) {
            newProject();
            pendingNewProject = false;
        }
        if (pendingOpenProject) {
            openProject();
            pendingOpenProject = false;
        }
        if (pendingLoadProject) {
            openProjectByName(pendingProjectPath);
            pendingLoadProject = false;
        }
        // pendingExit is not cleared here because shutdown closes this window for good.
        if (pendingExit) {
            shutdown();
        }
    }

    /**
     * Saves to a second file while the open project keeps its own: loading is blocked until
     * update() reopens it, resources are collected, the build configurations pushed, and saveAs
     * writes the copy. The suggested name is Copy of plus the current file name.
     */
    public void saveProjectCopyAs() {
        if (installer != null) {
            System.getProperty("file.separator");
            ZGFileDialog di = new ZGFileDialog(com.zerog.util.IAResourceBundle.
                    getValue( "Designer.Customizer.DesignerGUI.saveProjectCopyAs"),
                    1);
            di.setProjectMode();
            di.setExtension(".iap_xml");
            di.setConfirmOverwrite(true);
            di.setFileName("Copy of " + installer.getProjectFile().getName());
            di.showDialog(this);
            if (di.getFileName() != null) {
                setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                String newName = com.zerog.ia.designer.util.DesignerUtil.formatProjectFilename(di.getFileName());
                File newFile = new File(di.getDirectory() + newName + ".iap_xml");

                loadEnabled = false;

                ProjectStore.forInstaller(installer).addSaveObserver(this);

                ProjectStore.forInstaller(installer).collectResources();

                if (buildTask instanceof TaskCustomizer) {
                    ProjectStore.forInstaller(installer).setBuildConfiguration(
                            buildTask.getCurrentBuildConfiguration());
                }
                if (applianceBuildTask instanceof TaskCustomizer) {
                    ProjectStore.forInstaller(installer).setApplianceConfiguration(
                            applianceBuildTask.getCurrentApplianceConfiguration());
                }

                // save a copy to the new file
                ProjectStore.forInstaller(installer).saveAs(this, newFile, true);

                // add the new project to the recent files list
                addRecentFile(newFile);
            }
        }
    }

    /**
     * Returns to the project task: cleans up and resets the tasks, selects the project button,
     * shows its card and closes every edit gate.
     */
    public void showHomeTasks() {
        cleanUpTasks();
        installerTask.resetTasks();

        if (installTreeTask != null) {
            installTreeTask.resetTasks();
        }
        installerUiTask.resetTasks();

        installerTask.getTaskBttn().setState(true);

        cardLayout.show(taskPanel, installerTask.getTaskBttn().getLabel());
        currentTaskLabel = installerTask.getTaskBttn().getLabel();

        //Disable all copy/paste stuff
        disableEditMenu();
    }

    /**
     * Updates the save and build date display in the project info customizer inside the project
     * task; update() calls it after each save.
     */
    public void refreshProjectInfo() {
        ((com.zerog.ia.designer.customizers.TProjInfo) installerTask.getTaskCustomizerOfType(
                com.zerog.ia.designer.customizers.TProjInfo.class)).setupSaveBuildDateInfo();
    }

    /**
     * Maps currentTaskLabel to a task by comparing button labels in a fixed order. For the tree
     * task, its nested current customizer is returned. Returns null when no label matches.
     */
    public TaskCustomizer getCurrentTask() {
        if (currentTaskLabel.equals(installerTask.getTaskBttn().getLabel())) {
            return installerTask;
        }

        if (currentTaskLabel.equals(installerUiTask.getTaskBttn().getLabel())) {
            return installerUiTask;
        }

        if (installTreeTask != null && currentTaskLabel.equals(installTreeTask.getTaskBttn().getLabel())) {
            return installTreeTask.getCurrentTaskCustomizer();
        }

        if (currentTaskLabel.equals(preActionsTask.getTaskBttn().getLabel())) {
            return preActionsTask;
        }

        if (currentTaskLabel.equals(actionsTask.getTaskBttn().getLabel())) {
            return actionsTask;
        }

        if (currentTaskLabel.equals(postActionsTask.getTaskBttn().getLabel())) {
            return postActionsTask;
        }

        if (currentTaskLabel.equals(preUninstallTask.getTaskBttn().getLabel())) {
            return preUninstallTask;
        }

        if (currentTaskLabel.equals(uninstallTask.getTaskBttn().getLabel())) {
            return uninstallTask;
        }

        if (currentTaskLabel.equals(postUninstallTask.getTaskBttn().getLabel())) {
            return postUninstallTask;
        }

        if (currentTaskLabel.equals(buildTask.getTaskBttn().getLabel())) {
            return buildTask;
        }

        if (currentTaskLabel.equals(applianceBuildTask.getTaskBttn().getLabel())) {
            return applianceBuildTask;
        }
        return null;
    }

    /**
     * Binds the same installer again, so every task redraws from it.
     */
    public void reloadInstaller() {
        if (installer != null) {
            setInstaller(installer);
        }
    }

    /**
     * Reopens binding after saveProjectCopyAs has blocked it.
     */
    public void enableLoading() {
        loadEnabled = true;
    }

    ///////////////////////////////////////////////////////
    public void setInstaller(Object inst) {
        setInstallerWhenReady(inst, true);
    }

    public void setInstallerWhenReady(Object inst, boolean wait) {
        setInstallerWithConfigs(inst, wait, null, null);
    }

    /**
     * Binds the installer to every task and advances progress from 70 to 100. Nothing happens
     * while loadEnabled is false.
     */
    public void setInstallerWithConfigs(Object inst, boolean wait, BuildConfiguration bc, ApplianceBuildConfiguration abc) {
        if (!loadEnabled) {
            return;
        }

        if (wait) {
            // wait until initUI has finished building the tasks
            while (!uiReady) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
            }
        }

        installer = (Installer) inst;
        installerTask.setObject(installer);

        setProgressValue(70);

        installerUiTask.setObject(installer);

        if (installTreeTask != null) {
            installTreeTask.setObject(installer);
        }

        setProgressValue(75);
        preActionsTask.setObject(installer);
        setProgressValue(80);

        actionsTask.setObject(installer);
        setProgressValue(85);

        postActionsTask.setObject(installer);

        preUninstallTask.setObject(installer);
        uninstallTask.setObject(installer);
        postUninstallTask.setObject(installer);
        setProgressValue(90);

        // Without a build configuration the build task gets a plain setObject even if abc is
        // given; with one, abc goes along, null or not.
        if (bc == null) {
            buildTask.setObject(installer);
        } else if (abc != null) {
            buildTask.setObjectWithConfigurations(installer, bc, abc);
        } else {
            buildTask.setObjectWithConfigurations(installer, bc, null);
        }

        // The appliance task exists only with the appliance feature; when abc is given it also
        // receives bc, whether null or not.
        if (applianceBuildTask != null) {
            if (abc == null) {
                applianceBuildTask.setObject(installer);
            } else {
                // if bc is null, it should be a normal build
                if (bc == null) {
                    applianceBuildTask.setObjectWithConfigurations(installer, null, abc);
                } else {
                    applianceBuildTask.setObjectWithConfigurations(installer, bc, abc);
                }
            }
        }

        setProgressValue(95);
        updateTitle();
        setProgressValue(100);
    }

    public void setProgressBar(ProgressIndicator bar) {
        progressBar = bar;
    }

    public void setProgressValue(int value) {
        if (progressBar != null) {
            progressBar.setValue(value);
        }
    }

    /**
     * Releases the frame and its components and nulls the task fields, so no task method may be
     * called afterwards. Nulling the static logo makes the next initUI load it again.
     */
    public void disposeResources() {
        dispose();

        if (logoImage != null) {
            logoImage.flush();
            logoImage = null;
        }

        offscreenSize = null;
        if (offscreenImage != null) {
            offscreenImage.flush();
            offscreenImage = null;
        }
        if (offscreenGraphics != null) {
            offscreenGraphics.dispose();
            offscreenGraphics = null;
        }
        if (logoPanel != null) {
            logoPanel.removeNotify();
            logoPanel = null;
        }
        if (helpButton != null) {
            helpButton.removeNotify();
            helpButton = null;
        }
        if (progressBar != null) {
            progressBar.removeNotify();
            progressBar = null;
        }
        cardLayout = null;
        if (taskPanel != null) {
            taskPanel.removeNotify();
            taskPanel = null;
        }
        if (installerGroup != null) {
            installerGroup.removeNotify();
            installerGroup = null;
        }
        if (notSetItem != null) {
            notSetItem.removeNotify();
            notSetItem = null;
        }

        if (startupDialog != null) {
            startupDialog.disposeDialog();
            startupDialog = null;
        }

        if (installerTask != null) {
            installerTask.removeNotify();
            installerTask = null;
        }
        if (installerUiTask != null) {
            installerUiTask.removeNotify();
            installerUiTask = null;
        }
        if (installTreeTask != null) {
            installTreeTask.removeNotify();
            installTreeTask = null;
        }
        if (preActionsTask != null) {
            preActionsTask.removeNotify();
            preActionsTask = null;
        }
        if (actionsTask != null) {
            actionsTask.removeNotify();
            actionsTask = null;
        }
        if (postActionsTask != null) {
            postActionsTask.removeNotify();
            postActionsTask = null;
        }
        if (preUninstallTask != null) {
            preUninstallTask.removeNotify();
            preUninstallTask = null;
        }
        if (uninstallTask != null) {
            uninstallTask.removeNotify();
            uninstallTask = null;
        }
        if (postUninstallTask != null) {
            postUninstallTask.removeNotify();
            postUninstallTask = null;
        }
        if (buildTask != null) {
            buildTask.removeNotify();
            buildTask = null;
        }
        if (applianceBuildTask != null) {
            applianceBuildTask.removeNotify();
            applianceBuildTask = null;
        }
        removeNotify();
        System.gc();
    }

    /**
     * After a merge, the six action tasks are set up fully and the tree, advanced, build and
     * appliance parts are refreshed.
     */
    public void refreshAfterMerge() {
        actionsTask.setupTaskFully();
        preActionsTask.setupTaskFully();
        postActionsTask.setupTaskFully();
        preUninstallTask.setupTaskFully();
        uninstallTask.setupTaskFully();
        postUninstallTask.setupTaskFully();
        if (installTreeTask != null) {
            installTreeTask.refreshAfterMerge();
        }
        installerTask.setupAdvanced();
        buildTask.setup();
        if (applianceBuildTask != null) {
            applianceBuildTask.setup();
        }
    }

    /**
     * The rollback container is owned by the actions task.
     */
    public RollbackContainer getRollbackContainer() {
        return actionsTask.getRollbackContainer();
    }

    /**
     * Rebuilds the actions task's tabs: properties and rules, plus tags in editions 20 and 25. The
     * titles and components arrays must stay in matching order.
     */
    public void showPropertyTabs() {
        String titles[] = {com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.properties"),
                com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.rules")};
        java.awt.Component components[] = {actionsTask.actionsContainer,
                actionsTask.clipboardHandler};
        if (Features.isEdition(20) || Features.isEdition(25)) {
            titles = new String[]{com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.properties"),
                    com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.rules"),
                    com.zerog.util.IAResourceBundle.
                    getValue( "Designer.Customizer.BuildConfiguration.BuildView.TagTab.title")};
            components = new java.awt.Component[]{actionsTask.actionsContainer,
                    actionsTask.clipboardHandler,
                    actionsTask.tagsContainer};
        }
        actionsTask.tabP.setTabs(titles, components,
                DesignerColors.getTabBackground(), DesignerColors.getActiveColor());
        actionsTask.tabP.validate();
        actionsTask.tabP.updateUI();
        actionsTask.tabP.repaint();
    }

    /**
     * Same as showPropertyTabs with a rollback tab added last.
     */
    public void showPropertyTabsWithRollback() {
        String titles[] = {com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.properties"),
                com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.rules"),
                com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.rollback")};
        java.awt.Component components[] = {actionsTask.actionsContainer,
                actionsTask.clipboardHandler,
                actionsTask.rollbackContainer};
        if (Features.isEdition(20) || Features.isEdition(25)) {
            titles = new String[]{com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.properties"),
                    com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.rules"),
                    com.zerog.util.IAResourceBundle.
                    getValue( "Designer.Customizer.BuildConfiguration.BuildView.TagTab.title"),
                    com.zerog.util.IAResourceBundle.getValue( "Designer.Customizer.rollback")};
            components = new java.awt.Component[]{actionsTask.actionsContainer,
                    actionsTask.clipboardHandler,
                    actionsTask.tagsContainer,
                    actionsTask.rollbackContainer};

        }
        actionsTask.tabP.setTabs(titles, components,
                DesignerColors.getTabBackground(), DesignerColors.getActiveColor());
        actionsTask.tabP.validate();
        actionsTask.tabP.updateUI();
        actionsTask.tabP.repaint();
    }

    /**
     * Shown with the frame found by GuiUtil.findFrame as parent; the menu listener reaches it
     * through showVmError.
     */
    private void showBuildWarning(String message, String reason) {
        SwingStandardDialog di = new SwingStandardDialog(GuiUtil.findFrame(this),
                com.zerog.util.IAResourceBundle.
                getValue( "Designer.Customizer.TBuild.iaBuildWarning"),
                message, reason);
        di.setVisible(true);
    }

    /**
     * The customizers are rebound on the event thread, and the two tasks are set up fully there
     * once they hold the new installer.
     */
    public void applyInstaller(Installer inst) {
        // The field changes at once on the calling thread; the customizers pick it up later on the
        // event thread, so getCurrentTask and saves may see the new installer first.
        installer = inst;
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                getInstallerTask(DesignerGUI.this)
                        .getTaskCustomizerOfType(TAdvanced.class)
                        .setObject(installer);
                getInstallerUiTask(DesignerGUI.this)
                        .getTaskCustomizerOfType(TPanelLF.class)
                        .setObject(installer);
                getPreActionsTask(DesignerGUI.this).setObject(installer);
                getActionsTask(DesignerGUI.this).setObject(installer);
                getPreUninstallTask(DesignerGUI.this).setObject(installer);
                preActionsTask.setupTaskFully();
                preUninstallTask.setupTaskFully();
            }
        });
    }

    public void refreshActionTasks() {
        actionsTask.setupTaskFully();
    }

    // Static accessors used by the listeners

    public static void promptSaveThenOpenFor(DesignerGUI gui) {
        gui.promptSaveThenOpen();
    }

    public static TaskPanel getInstallerGroup(DesignerGUI gui) {
        return gui.installerGroup;
    }

    public static TaskPanel getApplianceGroup(DesignerGUI gui) {
        return gui.applianceGroup;
    }

    public static void cleanUpTasksOf(DesignerGUI gui) {
        gui.cleanUpTasks();
    }

    public static TInstaller getInstallerTask(DesignerGUI gui) {
        return gui.installerTask;
    }

    public static TInstallTree getInstallTreeTask(DesignerGUI gui) {
        return gui.installTreeTask;
    }

    public static TPreActions getPreActionsTask(DesignerGUI gui) {
        return gui.preActionsTask;
    }

    public static TPreUninstaller getPreUninstallTask(DesignerGUI gui) {
        return gui.preUninstallTask;
    }

    public static TPostActions getPostActionsTask(DesignerGUI gui) {
        return gui.postActionsTask;
    }

    public static TPostUninstaller getPostUninstallTask(DesignerGUI gui) {
        return gui.postUninstallTask;
    }

    public static TaskCustomizer getApplianceTask(DesignerGUI gui) {
        return gui.applianceBuildTask;
    }

    public static TaskPanel getTaskPanel(DesignerGUI gui) {
        return gui.taskPanel;
    }

    public static CardLayout getCardLayout(DesignerGUI gui) {
        return gui.cardLayout;
    }

    public static FontMenuItem getRevertItem(DesignerGUI gui) {
        return gui.revertItem;
    }

    public static FontMenuItem getCutItem(DesignerGUI gui) {
        return gui.cutItem;
    }

    public static FontMenuItem getCopyItem(DesignerGUI gui) {
        return gui.copyItem;
    }

    public static FontMenuItem getPasteItem(DesignerGUI gui) {
        return gui.pasteItem;
    }

    public static FontMenuItem getClearItem(DesignerGUI gui) {
        return gui.clearItem;
    }

    public static FontMenu getCutRulesMenu(DesignerGUI gui) {
        return gui.cutRulesMenu;
    }

    public static FontMenu getCopyRulesMenu(DesignerGUI gui) {
        return gui.copyRulesMenu;
    }

    public static FontMenu getPasteRulesMenu(DesignerGUI gui) {
        return gui.pasteRulesMenu;
    }

    public static FontMenu getClearRulesMenu(DesignerGUI gui) {
        return gui.clearRulesMenu;
    }

    /**
     * Returns its argument so the caller can use it inline.
     */
    public static Calendar setLastEditTime(DesignerGUI gui, Calendar time) {
        gui.lastEditTime = time;
        return time;
    }

    public static boolean isCutEnabled(DesignerGUI gui) {
        return gui.canCut;
    }

    public static boolean isCopyEnabled(DesignerGUI gui) {
        return gui.canCopy;
    }

    public static boolean isPasteEnabled(DesignerGUI gui) {
        return gui.canPaste;
    }

    public static boolean isClearEnabled(DesignerGUI gui) {
        return gui.canClear;
    }

    public static boolean isCutRuleEnabled(DesignerGUI gui) {
        return gui.canCutRule;
    }

    public static boolean isCopyRuleEnabled(DesignerGUI gui) {
        return gui.canCopyRule;
    }

    public static boolean isPasteRuleEnabled(DesignerGUI gui) {
        return gui.canPasteRule;
    }

    public static boolean isClearRuleEnabled(DesignerGUI gui) {
        return gui.canClearRule;
    }

    /**
     * Returns the same instance as the given frame, by way of its self field.
     */
    public static DesignerGUI getSelf(DesignerGUI gui) {
        return gui.self;
    }

    public static void openRecentProject(DesignerGUI gui, String item) {
        gui.openRecent(item);
    }

    /**
     * The menu listener passes null, which discards the window so the next choice builds a new
     * one.
     */
    public static VmPackWindow setVmPackWindow(DesignerGUI gui, VmPackWindow window) {
        gui.vmPackWindow = window;
        return window;
    }

    public static VmTemplateWindow setVmTemplateWindow(DesignerGUI gui, VmTemplateWindow window) {
        gui.vmTemplateWindow = window;
        return window;
    }

    /**
     * Reloads from the path without a save prompt; the revert handler confirms first.
     */
    public static void reopenProject(DesignerGUI gui, String file) {
        gui.loadProject(file);
    }

    public static void openManual(DesignerGUI gui) {
        gui.openManualPage();
    }

    public static StartupDialog getAboutDialog(DesignerGUI gui) {
        return gui.aboutDialog;
    }

    /**
     * Returns the dialog so the caller can show it in the same expression.
     */
    public static StartupDialog setAboutDialog(DesignerGUI gui, StartupDialog dialog) {
        gui.aboutDialog = dialog;
        return dialog;
    }

    public static PreferencesDialog setPreferencesDialog(DesignerGUI gui, PreferencesDialog dialog) {
        gui.preferencesDialog = dialog;
        return dialog;
    }

    public static void showVmError(DesignerGUI gui, String message, String reason) {
        gui.showBuildWarning(message, reason);
    }

    public static Calendar getLastEditTime(DesignerGUI gui) {
        return gui.lastEditTime;
    }

    public static FontMenuItem getCopySelectedItem(DesignerGUI gui) {
        return gui.copySelectedItem;
    }

    public static FontMenuItem getCutSelectedItem(DesignerGUI gui) {
        return gui.cutSelectedItem;
    }

    public static FontMenuItem getCopyAllItem(DesignerGUI gui) {
        return gui.copyAllItem;
    }

    public static FontMenuItem getCutAllItem(DesignerGUI gui) {
        return gui.cutAllItem;
    }

    public static FontMenuItem getAppendRulesItem(DesignerGUI gui) {
        return gui.appendRulesItem;
    }

    public static FontMenuItem getReplaceRulesItem(DesignerGUI gui) {
        return gui.replaceRulesItem;
    }

    public static FontMenuItem getClearRuleItem(DesignerGUI gui) {
        return gui.clearRuleItem;
    }

    public static FontMenuItem getClearAllRulesItem(DesignerGUI gui) {
        return gui.clearAllRulesItem;
    }

    public static VmPackWindow getVmPackWindow(DesignerGUI gui) {
        return gui.vmPackWindow;
    }

    public static VmTemplateWindow getVmTemplateWindow(DesignerGUI gui) {
        return gui.vmTemplateWindow;
    }

    public static SearchResultsWindow getSearchResultsWindow(DesignerGUI gui) {
        return gui.searchResultsWindow;
    }

    public static TInstallerUI getInstallerUiTask(DesignerGUI gui) {
        return gui.installerUiTask;
    }

    public static TActions getActionsTask(DesignerGUI gui) {
        return gui.actionsTask;
    }

    /**
     * Raised when the store returns no installer; both load methods catch it silently, leaving
     * this frame's project unchanged.
     */
    private class ProjectLoadException extends Exception {
        public ProjectLoadException(String msg) {
            super(msg);
        }
    }
}

/*
 * Builds and runs the installer's main window. A fixed-size background panel holds a title label,
 * an optional left-hand decoration, a bordered content panel for the current install panel, and a
 * banner panel along the bottom. The decoration is either a bevel image or a panel of step labels,
 * chosen by the configurator's decoration type. The constructor reads colours, fit flags and image
 * paths from the configurator, then must run initComponents before layoutComponents, because
 * layout adds the components that init creates. Callers then swap panels in with setInstallPanel
 * or setPanelContainer, update the title and step labels as the install moves on, and call
 * showFrame once.
 */
package unnamed;

import com.zerog.ia.api.priv.InstallPanel;
import com.zerog.ia.installer.util.BidiUtil;
import com.zerog.ia.installer.util.BidiUtilFactory;
import com.zerog.ia.installer.util.InstallFrameConfigurator;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.beans.Beans;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class InstallFrame extends JFrame implements ApplicationEventHandler, QuitApprovalHandler {
  public JLabel titleLabel;
  public GridBagPanel contentPanel;
  public BackgroundPanel backgroundPanel;
  public BannerPanel bannerPanel;
  public BevelDecoration bevelDecoration;
  public InstallStepsPanel stepLabelPanel;
  public InstallPanel installPanel;
  public FrameGlassPane glassPane;

  public Color panelBackground;
  public Color titleTextColor;

  /**
   * Receives the forwarded add and remove calls for quit-approval listeners; while it is null
   * those calls do nothing.
   */
  public QuitApprovalHandler quitApprovalDelegate = null;

  /**
   * Read from the configurator in initComponents; when false, the content panel's paintComponent
   * skips its bevelled border.
   */
  private boolean panelBorder = true;

  public static final GridBagConstraints gridConstraints = null;

  public InstallFrameConfigurator configurator;

  private BidiUtil bidiUtil;
  /**
   * The fit flags are set in the constructor before initComponents runs, and
   * BackgroundPanel.scaleImage reads them through the static accessors when the background image
   * is first set.
   */
  private boolean fitHorizontally;
  private boolean fitVertically;
  private boolean scaleBackground;

  /**
   * Holds the last image accepted by setBackgroundImage, possibly mirrored; the comparison there
   * skips work when the same Image object is passed again.
   */
  private Image backgroundImage=null;
  /**
   * Tracks whether bevelDecoration is currently a child of backgroundPanel, so setBevelImage adds
   * or removes it only when that state changes.
   */
  private boolean bevelShown=true;
  private Image bevelImage=null;

  private int stepIndex = -1;

  // what a panel container is shown with: the text above it and the shortcuts listed below it
  private String welcomeText;
  private Vector shortcutList;
  private int shortcutSelection = -1;
  /**
   * One JList shared by every setPanelContainer call; updateShortcutList refreshes its data and
   * selection in place.
   */
  private JList shortcutView = new JList();

  
  public InstallFrame(String title, InstallFrameConfigurator configurator) {
    
    super(title);
  bidiUtil = BidiUtilFactory.getInstance();


  // The close button neither hides nor disposes the frame.
  setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

  setFont(InstallerUIMetrics.labelSansFont);

  this.configurator = configurator;
  this.fitVertically = configurator.getFitBackgroundImageVertically();
  this.fitHorizontally = configurator.getFitBackgroundImageHorizontally();
  // Scale keeping the aspect ratio unless the image is fitted both ways.
  this.scaleBackground = !(this.fitHorizontally && this.fitVertically);

    
    // Init must come first: layoutComponents adds titleLabel, contentPanel and the decoration that
    // initComponents creates, and setBackgroundImage below needs backgroundPanel to exist.
    initComponents();
    layoutComponents();

    // Platform type 1 never gets a background image, even when the configurator asks for one.
    if (configurator.getUseBackgroundImage() && PlatformInfo.getPlatformType() != 1)
{
      
      // At design time the image is read from a file source path and at run time from a path
      // inside the zip archive; every image load in this class uses the same split.
      if (Beans.isDesignTime()) {
        setBackgroundImage(GuiUtil.loadImage(ZGUtil.makeFileSourcePath(configurator.getBackgroundImagePath(), configurator.getBackgroundImageName())));
} else {
        setBackgroundImage(GuiUtil.loadImage(ZGUtil.makeZipArchivePath(configurator.getBackgroundImagePath(), configurator.getBackgroundImageName())));
}
}

}

  public void initComponents() {
    
    // The title is right-aligned for left-to-right locales and left-aligned otherwise, so it sits
    // at the trailing edge in both.
    if(bidiUtil.getPreferredOrientation().isLeftToRight()){
      titleLabel = new JLabel("", SwingConstants.RIGHT);
    } else {
      titleLabel = new JLabel("", SwingConstants.LEFT);
    }
  titleLabel.setFont(InstallerUIMetrics.titleLargeFont);
  this.panelBackground = this.configurator.getInstallPanelBackgroundColor();
  this.titleTextColor = this.configurator.getTitleTextColor();
  this.panelBorder = this.configurator.getPanelBorder();
  titleLabel.setForeground(this.titleTextColor);
  titleLabel.setOpaque(false);

  // The content panel draws a two-pixel frame inside its bounds. Lighter lines run along the right
  // and bottom edges and darker ones along the top and left, the darkest on the inner top-left
  // line, so the panel looks sunken.
  contentPanel = new GridBagPanel() {
    public void paintComponent(Graphics g) {
      super.paintComponent(g);

      if (!hasPanelBorder(InstallFrame.this)) {
        return;
      }

      Color darkColor = ColorScheme.getBorderColor().darker();
      Color darkestColor = ColorScheme.getBorderColor().darker().darker().darker().darker();
      Color borderColor = ColorScheme.getBorderColor();

      g.setColor(ColorScheme.getBorderColor().brighter());
      g.drawLine(getSize().width - 1, 0, getSize().width - 1, getSize().height - 1);
      g.drawLine(0, getSize().height - 1, getSize().width - 1, getSize().height - 1);

      g.setColor(borderColor);
      g.drawLine(getSize().width - 2, 1, getSize().width - 2, getSize().height - 2);
      g.drawLine(1, getSize().height - 2, getSize().width - 2, getSize().height - 2);

      g.setColor(darkColor);
      g.drawLine(0, 0, getSize().width - 1, 0);
      g.drawLine(0, 0, 0, getSize().height - 1);

      g.setColor(darkestColor);
      g.drawLine(1, 1, getSize().width - 2, 1);
      g.drawLine(1, 1, 1, getSize().height - 2);
    }
  };
  contentPanel.setBackground(this.panelBackground);

  glassPane = new FrameGlassPane();

  bannerPanel = new BannerPanel();
  bannerPanel.setBannerUI(configurator.getZerogBannerUI());
  bannerPanel.setTextColor(this.titleTextColor);
  bannerPanel.setOpaque(false);
  bannerPanel.setPathSubstitutionEnabled(configurator.getEnablePathSubst());

  backgroundPanel = new BackgroundPanel();
  // Any type other than USE_LABELS gets a bevel decoration; USE_LABELS builds the step-label panel
  // with three 16x16 state icons instead. So after this method exactly one of bevelDecoration and
  // stepLabelPanel is non-null.
  if (this.configurator.getDecorationType() != InstallFrameConfigurator.USE_LABELS) {
    bevelDecoration = new BevelDecoration(configurator.getBevelDecoration());
} else {
    Image currentLabelIcon = null;
    Image previousLabelIcon = null;
    Image futureLabelIcon = null;
    if (Beans.isDesignTime()) {
      currentLabelIcon = GuiUtil.loadScaledImage(ZGUtil.makeFileSourcePath(configurator.getCurrentLabelIconPath(), configurator.getCurrentLabelIconName()), null, 16, 16);
      previousLabelIcon = GuiUtil.loadScaledImage(ZGUtil.makeFileSourcePath(configurator.getPreviousLabelIconPath(), configurator.getPreviousLabelIconName()), null, 16, 16);
      futureLabelIcon = GuiUtil.loadScaledImage(ZGUtil.makeFileSourcePath(configurator.getFutureLabelIconPath(), configurator.getFutureLabelIconName()), null, 16, 16);
} else {
      currentLabelIcon = GuiUtil.loadScaledImage(ZGUtil.makeZipArchivePath(configurator.getCurrentLabelIconPath(), configurator.getCurrentLabelIconName()), null, 16, 16);
      previousLabelIcon = GuiUtil.loadScaledImage(ZGUtil.makeZipArchivePath(configurator.getPreviousLabelIconPath(), configurator.getPreviousLabelIconName()), null, 16, 16);
      futureLabelIcon = GuiUtil.loadScaledImage(ZGUtil.makeZipArchivePath(configurator.getFutureLabelIconPath(), configurator.getFutureLabelIconName()), null, 16, 16);
}

    // Icons are mirrored for right-to-left locales. If a flip throws, the exception is swallowed:
    // icons flipped before the failure stay flipped and the rest keep their original orientation.
    if(!bidiUtil.getPreferredOrientation().isLeftToRight()){
      try {
        currentLabelIcon = bidiUtil.flipImage(currentLabelIcon, bannerPanel, 16, 16);
        previousLabelIcon = bidiUtil.flipImage(previousLabelIcon, bannerPanel, 16, 16);
        futureLabelIcon = bidiUtil.flipImage(futureLabelIcon, bannerPanel, 16, 16);
      } catch(Exception e){}
    }

    stepLabelPanel = new InstallStepsPanel(ColorScheme.getTextColor(), configurator.getBevelDecoration(), currentLabelIcon, previousLabelIcon, futureLabelIcon, configurator.getAllowLabelTextToWrap());
    stepLabelPanel.setBackground(configurator.getInstallStepsBackgroundSettings().getRuntimeColor());
    if (this.configurator.getUseLabelBackgroundImage()) {
      if (Beans.isDesignTime()) {
        stepLabelPanel.setBackgroundImage(GuiUtil.loadTrackedImage(ZGUtil.makeFileSourcePath(configurator.getLabelBackgroundImagePath(),
                                          configurator.getLabelBackgroundImageName()), stepLabelPanel));
} else {
        stepLabelPanel.setBackgroundImage(GuiUtil.loadTrackedImage(ZGUtil.makeZipArchivePath(configurator.getLabelBackgroundImagePath(),
                                          configurator.getLabelBackgroundImageName()), stepLabelPanel));
}
}
    // Making the panel opaque lets its configured background colour fill it instead of the content
    // behind showing through.
    if (this.configurator.getUseSystemBackgroundColorForInstallLabels()) {
      stepLabelPanel.setOpaque(true);
    }
}
}

   /**
    * Row 0 of the grid is the title across all columns, row 1 holds the optional decoration in
    * column 0 and the content panel in the rest, and row 2 is the banner. index is the next free
    * column, so the content panel starts at column 1 when a decoration was placed and at column 0
    * otherwise.
    */
   public void layoutComponents() {
  int index = 0;

  backgroundPanel.add(titleLabel, 0, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL,
                      new Insets(5, 10, 0, 10), GridBagConstraints.EAST, 1.0, 0.0);

  // The bevel is placed for USE_IMAGES, or for any non-label type on platform type 2; other types
  // on other platforms get no decoration. Because USE_IMAGES always places it, bevelShown starts
  // out true.
  if (this.configurator.getDecorationType() == InstallFrameConfigurator.USE_IMAGES || 
      (this.configurator.getDecorationType() != InstallFrameConfigurator.USE_LABELS && 
        PlatformInfo.getPlatformType() == 2)) {
    backgroundPanel.add(bevelDecoration, index++, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.NORTHWEST, 0.0, 1.0);
} else if (this.configurator.getDecorationType() == InstallFrameConfigurator.USE_LABELS) {
    backgroundPanel.add(stepLabelPanel, index++, 1, 1, 1, GridBagConstraints.VERTICAL, new Insets(5, 10, 0, 0), GridBagConstraints.NORTHWEST, 0.0, 1.0);
}

  backgroundPanel.add(contentPanel, index, 1, GridBagConstraints.REMAINDER, 1, GridBagConstraints.BOTH, new Insets(5, 10, 0, 10), GridBagConstraints.NORTHWEST, 1.0, 1.0);

  backgroundPanel.add(bannerPanel, 0, 2, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), GridBagConstraints.CENTER, 1.0, 0.0);
  getContentPane().add(backgroundPanel);

  setGlassPane(glassPane); 
	// Runs after all children are added, so they already exist when orientation is applied to the
	// panel.
	bidiUtil.applyComponentOrientation(backgroundPanel);
}

  /**
   * The container must be an InstallPanel or the cast throws ClassCastException. It takes the
   * content panel's background colour and replaces whatever the content panel held.
   */
  public void setInstallPanel(Container panel) {
    this.installPanel = (InstallPanel)panel;
    this.installPanel.setBackground(contentPanel.getBackground());
    contentPanel.removeAll();
    contentPanel.add(panel, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), GridBagConstraints.CENTER, 1.0, 1.0);
}

      /**
       * Null when the decoration type is USE_LABELS, since initComponents then builds no bevel.
       */
      public Component getBevelComponent() {
        return bevelDecoration;
    }

  private void setBackgroundImage(Image image) {
    // Does nothing for null, for the image already set, or when the configurator turns background
    // images off. For right-to-left locales the image is mirrored only when the mirror setting is
    // the string "2", and a failed flip keeps the unflipped image.
    if (configurator.getUseBackgroundImage() && image != null && backgroundImage != image) {
      backgroundImage=image;
      if (!bidiUtil.getPreferredOrientation().isLeftToRight()){
        String mirrorFlag = configurator.getMirrorBidiImage();
        if(mirrorFlag.equals("2")){
          try {
            backgroundImage = bidiUtil.flipImage(backgroundImage, 
                  backgroundPanel, backgroundImage.getWidth(this), backgroundImage.getHeight(this));
          } catch (Exception e){}
        }
      }
      backgroundPanel.setBackgroundImage(backgroundImage);
    }
  }

  public void setBevelImage(Image image) {
    // Acts only for USE_IMAGES and only when the bevel exists. A null image hides the bevel: on
    // platform type 2 the bevel stays in the layout with its image cleared, and elsewhere it is
    // removed. A non-null image is set when it differs from the current one, and the bevel goes
    // back into column 0 of row 1 if it had been removed.
    int decorationType = this.configurator.getDecorationType();
    if (decorationType == InstallFrameConfigurator.USE_IMAGES) {
      if (bevelDecoration==null || image==null) {
        if (bevelDecoration != null) {
          if (PlatformInfo.getPlatformType() == 2) {
            bevelImage=image;
            bevelDecoration.setImage((Image)null);
        } else {
            if (bevelShown) {
              backgroundPanel.remove(bevelDecoration);
              // Invalidating and validating recomputes the grid at once rather than waiting for
              // the next layout pass, and repaint then shows the changed row.
              backgroundPanel.invalidate();
              backgroundPanel.validate();
              backgroundPanel.repaint();
          }
            bevelShown=false;
        }
      }
    } else {
        if (bevelImage!=image) {
          bevelImage=image;
          bevelDecoration.setImage(bevelImage);
      }
        if (!bevelShown) {
          backgroundPanel.add(bevelDecoration, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.NORTHWEST, 0.0, 1.0);
          backgroundPanel.invalidate();
          backgroundPanel.validate();
          backgroundPanel.repaint();
      }
        bevelShown=true;
    }
}
}

  public void updateStepLabels(Object installStep, Vector substeps, int index) {
    // These step-label methods do nothing unless the USE_LABELS decoration created stepLabelPanel.
    if (stepLabelPanel != null) {
      stepLabelPanel.updateSteps(installStep, substeps, index);
  }
}

  public void resetStepLabels() {
    if (stepLabelPanel != null) {
      stepLabelPanel.resetSteps();
  }
}

      public void setCurrentStep(Object installStep, int subIndex) {
        if (stepLabelPanel != null) {
          stepLabelPanel.setCurrentStep(installStep, subIndex);
    }
}

  public void setDesignPanel(Container panel) {
    // Has effect only at design time; at run time the call is ignored.
    if (Beans.isDesignTime()) {
      contentPanel.removeAll();
      contentPanel.add(panel, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), GridBagConstraints.CENTER, 1.0, 1.0);
}
}

  public void setMessage(String s) {
    // An empty string becomes two spaces so the label always gets non-empty text; null is passed
    // on unchanged.
    if ("".equals(s)) {
      s = "  "; 
    }
    this.titleLabel.setText(bidiUtil.applyTextOrientation(s));

    titleLabel.setOpaque(false);
}

  public void setTitleVisible(boolean visible) {
    titleLabel.setVisible(visible);
  }

  /**
   * The text shown above the panel container; null shows none.
   */
  public void setWelcomeText(String text) {
    welcomeText = text;
  }

  /**
   * The names listed below the panel container, the one at index selected chosen (-1 none);
   * updateShortcutList shows them.
   */
  public static void setShortcutList(InstallFrame self, Vector names, int selected) {
    // Only fields change here. Nothing on screen moves until updateShortcutList runs, and
    // setPanelContainer adds the shortcut view only while this list is non-null.
    self.shortcutList = names;
    self.shortcutSelection = selected;
  }

  public void updateShortcutList() {
    // Pushes the stored names and selection into the shared JList; call it after setShortcutList.
    shortcutView.setListData(shortcutList);
    shortcutView.setSelectedIndex(shortcutSelection);
  }

  /**
   * The shortcut list is as many rows high as the count.
   */
  public static void setShortcutCount(InstallFrame self, int count) {
    self.shortcutView.setVisibleRowCount(count);
  }

  /**
   * Shows the container in place of an install panel, under the welcome text and above the
   * shortcut list when they are set.
   */
  public void setPanelContainer(Container panel) {
    // Rows are fixed: 0 for the welcome text, 1 for the container and 2 for the shortcuts. An
    // absent row leaves an empty grid row, and only the container row takes extra height (weighty
    // 1.0). The welcome label is built here, so a later setWelcomeText shows only on the next
    // call.
    contentPanel.removeAll();
    if (welcomeText != null) {
      WrappingLabel welcome = new WrappingLabel(welcomeText, ColorScheme.getTextColor());
      welcome.setFont(InstallerUIMetrics.labelSansFont);
      contentPanel.add(welcome, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), GridBagConstraints.NORTHWEST, 1.0, 0.0);
    }
    contentPanel.add(panel, 0, 1, 1, 1, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), GridBagConstraints.CENTER, 1.0, 1.0);
    if (shortcutList != null) {
      contentPanel.add(new JScrollPane(shortcutView), 0, 2, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), GridBagConstraints.CENTER, 1.0, 0.0);
    }
  }

  public void setNavigationEnabled(boolean enabled) {}

    public BannerView getBannerPanel() {
        return bannerPanel;
    }

  public NavigationButtonPanel getNavigationPanel() {
    return bannerPanel.getNavigationPanel();
  }

  public void showFrame() {
    // pack sizes the frame to the fixed size that BackgroundPanel reports, and the frame is then
    // centred and locked at that size.
    this.pack();

    GuiUtil.centerWindow(this);

    setResizable(false);

    // On Mac OS the banner's default button also becomes the root pane's default button; if it is
    // not a JButton the cast fails and the exception is ignored.
    if (ZGUtil.MACOS || ZGUtil.MACOSX) {
      try {
        getRootPane().setDefaultButton((JButton)bannerPanel.getDefaultButton());
    } catch (Exception e) {
}
}

    this.setVisible(true);
    Thread.yield();
    // Focus is requested only after the frame is visible, because a component can take focus only
    // once it is showing.
    bannerPanel.getDefaultButton().requestFocus();
}

  public void setEnabled(boolean enabled) {
    // The glass pane is shown while the frame is disabled and hidden when it is enabled again. Its
    // visibility changes before the frame's own enabled state.
    super.getGlassPane().setVisible(!enabled);
    super.setEnabled(enabled);
}

  public void setVisible(boolean visible) {
    // Showing the frame is wrapped in a 100 ms sleep with yields before and after; hiding calls
    // straight through. An interrupt during a sleep is swallowed and that wait ends early.
    if (visible == true) {
      Thread.yield();
      try {
        Thread.sleep(100);
    } catch (Exception e) {}
      Thread.yield();
}

    super.setVisible(visible);

    if (visible == true) {
      Thread.yield();
      try {
        Thread.sleep(100);
    } catch (Exception e) {}
      Thread.yield();
}
}
  
  //ApplicationEventHandler
  public void aboutRequested() {
  }

  public void openDocumentRequested(File f) {
  }

  public void printDocumentRequested(File f) {
  }

  public void quitRequested() {
  }
  //QuitApprovalHandler
  public void setQuitApprovalDelegate(QuitApprovalHandler quitDelegate) {
    this.quitApprovalDelegate=quitDelegate;
  }
  
    public synchronized void addZGQuitApprovalListener(QuitApprovalListener quitListener) {
    // With no delegate the listener is dropped, not stored, so set the delegate before adding
    // listeners.
    if (this.quitApprovalDelegate!=null) {
      this.quitApprovalDelegate.addZGQuitApprovalListener(quitListener);
  }
}
    public void removeZGQuitApprovalListener(QuitApprovalListener quitListener) {
      if (this.quitApprovalDelegate!=null) {
        this.quitApprovalDelegate.removeZGQuitApprovalListener(quitListener);
    }
}

  public void setStepsEnabled(boolean enabled) {
    if (stepLabelPanel != null) {
      stepLabelPanel.setStepsEnabled(enabled);
  }
}

  /**
   * These static accessors take the frame explicitly. The anonymous content panel reads
   * panelBorder through the first, and BackgroundPanel reads the three fit flags through the rest.
   */
  public static boolean hasPanelBorder(InstallFrame self) {
    return self.panelBorder;
}

  public static boolean needsScaling(InstallFrame self) {
    return self.scaleBackground;
}

  public static boolean isFitHorizontally(InstallFrame self) {
    return self.fitHorizontally;
}

  public static boolean isFitVertically(InstallFrame self) {
    return self.fitVertically;
}


  /**
   * A grid panel with one fixed size, installPanelWidth by installPanelHeight, that draws the
   * background image at its top-left corner beneath its children. Every size query returns that
   * size, so scaleImage can work before the panel has been laid out.
   */
  public class BackgroundPanel extends GridBagPanel {

  public Image backgroundImage = null;
  private boolean scaled = false;

  public BackgroundPanel() {
    setOpaque(false);
}

  public Dimension getSize() {
    return new Dimension(InstallerUIMetrics.installPanelWidth, InstallerUIMetrics.installPanelHeight);
}

  public Dimension getPreferredSize() {
    return getSize();
}

  public Dimension getMinimumSize() {
    return getSize();
}

  public Dimension getMaximumSize() {
    return getSize();
}

  public void paint(Graphics g) {
    // The image is drawn before super.paint so that children paint on top of it.
    if (g != null && backgroundImage != null) {
      g.drawImage(backgroundImage, 0, 0, null);
  }

    super.paint(g);
}

  public void setBackgroundImage(Image image) {
      backgroundImage = image;
    if (backgroundImage != null) {
      scaleImage();
  }
}

  private synchronized void scaleImage() {
    // Scaling happens once per panel. After the first image is scaled, any image set later is
    // stored and drawn at its own size.
    if (scaled) {
      return;
  }

    Dimension size = getSize();

    if (backgroundImage != null) {
      int inset = 0;

      // On Windows the target size grows by the left and right insets of the look and feel's
      // internal-frame border, each less two pixels. For example, insets of 4 and 4 give inset
      // (4-2)+(4-2) = 4, which is also added to the height when fitting vertically.
      if (ZGUtil.WIN32) {
        Insets windowInsets = UIManager.getBorder("InternalFrame.border").getBorderInsets(this);
        int deadBorder = 2;

        int left = windowInsets.left - deadBorder;
        int right = windowInsets.right - deadBorder;

        inset = left + right;
    }

      scaled = true;
      int height = backgroundImage.getHeight(this);
      int width = backgroundImage.getWidth(this);
      // needsScaling is false only when both fit flags are set, so here at most one is true. The
      // image is scaled to that dimension, with -1 keeping its aspect ratio, and with neither flag
      // it keeps its size. With both flags set it is stretched: a 400x300 image on a 600x400 panel
      // off Windows becomes 600x400.
      if (InstallFrame.needsScaling(InstallFrame.this)) {
        if (InstallFrame.isFitHorizontally(InstallFrame.this)) {
          backgroundImage = backgroundImage.getScaledInstance(size.width + inset, -1, Image.SCALE_DEFAULT);
}
        if (InstallFrame.isFitVertically(InstallFrame.this)) {
          backgroundImage = backgroundImage.getScaledInstance(-1, size.height + inset, Image.SCALE_DEFAULT);
}
} else {
        if (InstallFrame.isFitHorizontally(InstallFrame.this)) {
          width = size.width + inset;
  }
        if (InstallFrame.isFitVertically(InstallFrame.this)) {
          height = size.height + inset;
  }
        backgroundImage = backgroundImage.getScaledInstance(width, height, Image.SCALE_DEFAULT);
}
      GuiUtil.waitForImage(backgroundImage, this);
      // prepareImage asks the toolkit to prepare the image at its current dimensions, with this
      // panel as the observer, before the first paint.
      prepareImage(backgroundImage, backgroundImage.getWidth(this), backgroundImage.getHeight(this), this);
}
}
}

}

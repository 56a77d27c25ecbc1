/*
 * Shows the uninstall step where the user chooses between removing everything and removing only
 * some features, and writes that choice back to the action. preparePanelProxy builds the panel
 * once, in a fixed order: createUI makes the two radio options, addListeners connects them to the
 * action, and layoutComponents places the instructions label and the options. Each time
 * setupUIProxy runs, it fills in the labels, descriptions and wrapped instructions from the
 * action. When maintenance-mode support is enabled, it hides the panel instead.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.UninstallAllOrFeaturesAction;
import com.zerog.ia.installer.util.BidiUtil;
import com.zerog.ia.installer.util.BidiUtilFactory;
import com.zerog.ia.installer.util.MnemonicString;
import com.zerog.ia.installer.util.VariableFacade;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.BreakIterator;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import unnamed.ColorScheme;
import unnamed.ComponentFactory;
import unnamed.IconRadioOption;
import unnamed.GuiUtil;
import unnamed.RadioButton;
import unnamed.ScrollPanel;
import unnamed.SwingTextLabel;
import unnamed.TextLabel;
import unnamed.ToggleGroup;

public class UninstallAllOrFeaturesPanel extends ZGInstallPanelProxy {
  /**
   * Taken from the action at construction; setupUIProxy reads the install frame width from it.
   */
  private transient Installer installer;
  private TextLabel instructionsLabel;
  private JPanel choicePanel;
  private RadioButton allRadio;
  private RadioButton someRadio;
  private IconRadioOption allOption;
  private IconRadioOption someOption;
  /**
   * Guards the one-time build so that a repeated call does not create the radios, listeners or
   * layout rows a second time.
   */
  private boolean uiPrepared = false;
  public VariableFacade variableFacade = VariableFacade.getInstance();
  /**
   * The shown code never assigns these text fields again, so the options start with blank text
   * until setupUIProxy sets the real values from the action.
   */
  private String allLabelText = "";
  private String allDescription = "";
  private String someLabelText = "";
  private String someDescription = "";
  private String instructions = "";
  public ItemListener itemListener;

  public UninstallAllOrFeaturesPanel(InstallPanelAction action) {
    super(action);
    this.installer = action.getInstaller();
  }

  /**
   * The order matters: addListeners needs the radios from createUI, and layoutComponents needs the
   * options built there. layoutComponents also creates instructionsLabel, which setupUIProxy later
   * writes to.
   */
  public void preparePanelProxy() {
    if (!this.uiPrepared) {
      this.createUI();
      this.addListeners();
      this.layoutComponents();
      this.uiPrepared = true;
    }

  }

  public void createUI() {
    ToggleGroup radioGroup = ComponentFactory.createRadioGroup();
    ImageIcon allIcon = null;
    ImageIcon someIcon = null;
    String allImageName = null;
    String someImageName = null;
    if (super.panelAction == null) {
      super.panelAction = super.getAction();
    }

    // If any step here throws, the error is only printed and construction goes on with whatever
    // fields were already set; the radios come first, so an image that does not load leaves out
    // only icons.
    try {
      this.allRadio = ComponentFactory.createRadioButton();
      this.someRadio = ComponentFactory.createRadioButton();
      UninstallAllOrFeaturesAction action = (UninstallAllOrFeaturesAction)super.panelAction;
      allImageName = action.getAllImageName();
      someImageName = action.getSomeImageName();
      allIcon = new ImageIcon(GuiUtil.loadScaledImage(allImageName, null, 32, 32));
      someIcon = new ImageIcon(GuiUtil.loadScaledImage(someImageName, null, 32, 32));
    } catch (Exception e) {
      System.err.println(e);
      e.printStackTrace();
    }

    radioGroup.addButton(this.allRadio);
    radioGroup.addButton(this.someRadio);
    MnemonicString allMnemonic = new MnemonicString(this.allLabelText);
    MnemonicString someMnemonic = new MnemonicString(this.someLabelText);
    this.allOption = new IconRadioOption(this.allRadio, allIcon, allMnemonic.toString(), this.allDescription);
    this.someOption = new IconRadioOption(this.someRadio, someIcon, someMnemonic.toString(), this.someDescription);
    // All is the default, and no listener is attached yet at this point, so this selection does
    // not call setUninstallsAll.
    this.allRadio.setSelected(true);
  }

  /**
   * Returns false, so the panel is skipped, when maintenance-mode support is enabled; in that case
   * the option texts and instructions keep their earlier values.
   */
  public boolean setupUIProxy(CustomCodePanelProxy proxy) {
    if (!this.uiPrepared) {
      this.preparePanelProxy();
      this.uiPrepared = true;
    }

    UninstallAllOrFeaturesAction action = (UninstallAllOrFeaturesAction)this.getAction();
    boolean showPanel = true;
    // The width left for the instructions is the frame width minus 250, e.g. 600 gives 350. A
    // width of 0 or less is kept as is, which makes wrapTextForLabel return the text unwrapped.
    int frameWidth = this.installer.getInstallFrameConfigurator().getInstallFrameWidth();
    if (frameWidth > 0) {
      frameWidth -= 250;
    }

    if (action.getInstaller().getMaintModeConfigs().isMaintModeSupportEnabled()) {
      showPanel = false;
    } else {
      this.allOption.setName(action.getAllLabel());
      this.allOption.setDescription(action.getAllDescription());
      this.someOption.setName(action.getSomeLabel());
      this.someOption.setDescription(action.getSomeDescription());
      BidiUtil bidiUtil = BidiUtilFactory.getInstance();
      String instructionsText = bidiUtil.applyTextOrientation(action.getInstructions());
      this.instructionsLabel.setText(this.wrapTextForLabel(this.instructionsLabel, instructionsText, frameWidth));
    }

    return showPanel;
  }

  /**
   * Wraps the text into HTML lines no wider than maxWidth when the label can measure it.
   */
  private String wrapTextForLabel(TextLabel label, String text, int maxWidth) {
    // Other label types, or a maxWidth of 0 or less, return the text unchanged with no HTML
    // wrapper.
    String result = text;
    if (label instanceof SwingTextLabel && maxWidth > 0) {
      SwingTextLabel swingLabel = (SwingTextLabel)label;
      FontMetrics fontMetrics = swingLabel.getFontMetrics(swingLabel.getFont());
      // A word instance also returns the spaces and punctuation between words as their own
      // segments, so each of these is measured and appended in turn.
      BreakIterator wordIterator = BreakIterator.getWordInstance();
      wordIterator.setText(text);
      StringBuffer currentLine = new StringBuffer();
      StringBuffer html = new StringBuffer("<html>");
      int start = wordIterator.first();
      int end = wordIterator.next();

      // next() returns BreakIterator.DONE, which is -1, after the last boundary.
      while(end != -1) {
        String word = text.substring(start, end);
        currentLine.append(word);
        // When a segment makes the line too wide, a <br> goes before it and the new line starts
        // with it; e.g. with maxWidth 100, a line at 90 plus a word that brings it to 130 breaks
        // before that word. A segment wider than maxWidth is never split and ends up alone on its
        // line.
        if (SwingUtilities.computeStringWidth(fontMetrics, currentLine.toString()) > maxWidth) {
          currentLine = new StringBuffer(word);
          html.append("<br>");
        }

        html.append(word);
        start = end;
        end = wordIterator.next();
      }

      html.append("</html>");
      result = html.toString();
    }

    return result;
  }

  private void addListeners() {
    // Both radios share this listener, which reads only the all radio, so any change stores true
    // when all is chosen and false otherwise.
    this.itemListener = new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        UninstallAllOrFeaturesAction action = (UninstallAllOrFeaturesAction)UninstallAllOrFeaturesPanel.this.getAction();
        action.setUninstallsAll(UninstallAllOrFeaturesPanel.getAllRadio(UninstallAllOrFeaturesPanel.this).isSelected());
      }
    };
    this.allRadio.addItemListener(this.itemListener);
    this.someRadio.addItemListener(this.itemListener);
  }

  private void layoutComponents() {
    BidiUtil bidiUtil = BidiUtilFactory.getInstance();
    // inset pads the left of both rows, and twice its value separates the options from the
    // instructions above them.
    int inset = 15;
    this.choicePanel = new JPanel();
    this.choicePanel.setLayout(new GridLayout(2, 1));
    this.choicePanel.add("Center", this.allOption);
    this.choicePanel.add("Center", this.someOption);
    // Only right-to-left orientation passes the instructions through applyTextOrientation here;
    // unless the panel is hidden, setupUIProxy replaces this text later either way.
    if (!bidiUtil.getPreferredOrientation().isLeftToRight()) {
      this.instructionsLabel = ComponentFactory.createLabel(bidiUtil.applyTextOrientation(this.instructions), 4);
    } else {
      this.instructionsLabel = ComponentFactory.createLabel(this.instructions, 2);
    }

    super.contentPanel.add((Component)this.instructionsLabel, 0, 0, 1, 1, 1, new Insets(0, inset, 0, 0), 17, 1.0D, 0.0D);
    ScrollPanel scrollPanel = ComponentFactory.createScrollPanel(5, 2);
    scrollPanel.setBackground(ComponentFactory.panelBackground != null ? ComponentFactory.panelBackground : ColorScheme.getDefaultBackground());
    scrollPanel.setViewportView(this.choicePanel);
    scrollPanel.setBorderVisible(false);
    super.contentPanel.add((Component)scrollPanel, 0, 1, 1, 1, 1, new Insets(2 * inset, inset, 0, 0), 10, 1.0D, 1.0D);
    // Applied after both rows are added, so the orientation covers them.
    bidiUtil.applyComponentOrientation(super.contentPanel);
  }

  public boolean okToContinueProxy() {
    return true;
  }

  /**
   * Always true, because okToContinueProxy always returns true.
   */
  public boolean okToGoPreviousProxy() {
    return this.okToContinueProxy();
  }

  public String getTitleProxy() {
    // Variables in the action's step title are substituted on every call.
    return VariableFacade.getInstance().substitute(((UninstallAllOrFeaturesAction)super.panelAction).getStepTitle());
  }

  /**
   * Static accessor that the anonymous listener in addListeners uses to read allRadio.
   */
  public static RadioButton getAllRadio(UninstallAllOrFeaturesPanel panel) {
    return panel.allRadio;
  }
}

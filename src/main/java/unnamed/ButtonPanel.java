/*
 * Builds the wizard's bottom button bar as one GridBag row of previous, help (or an invisible
 * spacer), next and cancel. It also paints a branding string with a horizontal rule along the top
 * edge, mirrored when the preferred orientation is right-to-left. The constructor measures the
 * branding text first, because paintComponent places both text and rule from textWidth and
 * textAscent; it then creates the buttons and lays them out. Later calls reshape the row:
 * setHelpButtonVisible rebuilds it, switchToAlternateButtons takes the progress bar out and
 * re-adds the buttons, hideButtons removes next, cancel and help, and addProgressPanel puts the
 * shared progress component in column 1.
 */
package unnamed;

import com.zerog.ia.installer.util.BidiUtil;
import com.zerog.ia.installer.util.BidiUtilFactory;
import com.zerog.ia.installer.util.MnemonicString;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.List;

public class ButtonPanel extends GridBagPanel implements NavigationButtonPanel, BidiButtonProvider {
    public WizardButton previousButton;
    public WizardButton nextButton;
    public WizardButton cancelButton;
    public WizardButton helpButton;
    public Component progressPanel;
    /**
     * Shared by every instance and read on each paint and layout, so changing it moves both the
     * branding drawing and every button inset. The default is 10 pixels.
     */
    public static int margin = 10;
    /**
     * Pixel width of the branding string in brandFont, measured once in the constructor; assigning
     * a new brandFont later does not update it.
     */
    public int textWidth;
    public int textAscent;
    public Font brandFont;
    /**
     * Read only when layoutButtons runs, which is why setHelpButtonVisible lays the row out again
     * after changing it.
     */
    private boolean helpButtonVisible = false;
    /**
     * True draws the branding in light and dark shades derived from the background; false draws it
     * flat in brandingColor.
     */
    private boolean embossed = true;
    private boolean brandingVisible = true;
    /**
     * Null means the flat branding is drawn in black.
     */
    private Color brandingColor;
    private BidiUtil bidi = BidiUtilFactory.getInstance();

    public ButtonPanel() {
        this.brandFont = InstallerUIMetrics.brandingFont;
        // Metrics come from the default toolkit, so they are available in the constructor before
        // the panel is shown.
        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(this.brandFont);
        this.textWidth = fm.stringWidth("InstallAnywhere");
        this.textAscent = fm.getAscent();
        // The buttons must exist before layoutDefault adds them to the grid.
        this.createButtons();
        this.layoutDefault();
    }

    public void setBrandingColor(Color c) {
        this.brandingColor = c;
    }

    public void setEmbossed(boolean e) {
        this.embossed = e;
    }

    /**
     * Each button gets its own label with bidi text orientation applied, plus the label set for
     * its side of the bar: previous and help share one set, and next and cancel share another.
     * With alternate labels the left set is help and exit, and the right set is next, cancel and
     * OK. Otherwise the left set is previous and help, and the right set is next, cancel, no and
     * yes.
     */
    public void createButtons() {
        String[] leftSizingLabels;
        String[] rightSizingLabels;
        MnemonicString prevLabel = new MnemonicString(NavigationButtonPanel.PREVIOUS_LABEL);
        MnemonicString nextLabel = new MnemonicString(NavigationButtonPanel.NEXT_LABEL);
        MnemonicString cancelLabel = new MnemonicString(NavigationButtonPanel.CANCEL_LABEL);
        MnemonicString helpLabel = new MnemonicString(NavigationButtonPanel.HELP_LABEL);
        MnemonicString notLabel = new MnemonicString(NavigationButtonPanel.NO_LABEL);
        MnemonicString yesLabel = new MnemonicString(NavigationButtonPanel.YES_LABEL);
        MnemonicString okLabel = new MnemonicString(NavigationButtonPanel.OK_LABEL);
        MnemonicString exitLabel = new MnemonicString(NavigationButtonPanel.EXIT_LABEL);
        if (InstallerMode.useAlternateLabels()) {
            leftSizingLabels = new String[]{helpLabel.toString(), exitLabel.toString()};
            rightSizingLabels = new String[]{nextLabel.toString(), cancelLabel.toString(), okLabel.toString()};
        } else {
            leftSizingLabels = new String[]{prevLabel.toString(), helpLabel.toString()};
            rightSizingLabels = new String[]{nextLabel.toString(), cancelLabel.toString(), notLabel.toString(), yesLabel.toString()};
        }
        this.previousButton = new WizardButton(this.bidi.applyTextOrientation(prevLabel.toString()), leftSizingLabels);
        this.helpButton = new WizardButton(this.bidi.applyTextOrientation(helpLabel.toString()), leftSizingLabels);
        this.nextButton = new WizardButton(this.bidi.applyTextOrientation(nextLabel.toString()), rightSizingLabels);
        this.cancelButton = new WizardButton(this.bidi.applyTextOrientation(cancelLabel.toString()), rightSizingLabels);
        // Mnemonics are read from the unoriented MnemonicString objects, not from the oriented
        // text passed to each button.
        this.previousButton.setMnemonic(prevLabel.getMnemonicChar());
        this.nextButton.setMnemonic(nextLabel.getMnemonicChar());
        this.cancelButton.setMnemonic(cancelLabel.getMnemonicChar());
        this.helpButton.setMnemonic(helpLabel.getMnemonicChar());
        // The progress component is created here but only added by addProgressPanel. It is cast to
        // Component now and to ProgressDisplay by the getters, so the factory result must be both.
        this.progressPanel = (Component) ProgressBarFactory.create(1);
        // Keeps the preferred width but fixes the height at 16 pixels.
        this.progressPanel.setSize(new Dimension(this.progressPanel.getPreferredSize().width, 16));
        this.bidi.applyComponentOrientation(this.progressPanel);
    }

    public void layoutDefault() {
        this.layoutButtons(true);
    }

    /**
     * Draws over the normal background painted by super. Left-to-right puts the text at x = margin
     * and runs the rule from margin + textWidth + margin to width - margin: with margin 10,
     * textWidth 100 and width 500, the rule spans 120 to 490. Right-to-left mirrors this, with the
     * text at 500 - 100 - 10 = 390 and the rule running from 10 to 380.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        int ruleEnd = this.getSize().width - ButtonPanel.margin;
        g.setFont(this.brandFont);
        if (this.bidi.getPreferredOrientation().isLeftToRight()) {
            if (this.brandingVisible) {
                if (this.embossed) {
                    // The emboss pairs a lighter copy with a darker copy one pixel left of and
                    // above it, and a dark rule line with a light one a pixel below, giving a
                    // two-tone edge against the background.
                    g.setColor(this.getBackground().brighter());
                    g.drawString("InstallAnywhere", ButtonPanel.margin + 1, this.textAscent);
                    g.setColor(this.getBackground().darker());
                    g.drawString("InstallAnywhere", ButtonPanel.margin, this.textAscent - 1);
                    g.setColor(this.getBackground().darker());
                    // The rule sits at half the text ascent using integer division: an ascent of
                    // 13 puts the lines at y 6 and 7.
                    g.drawLine(ButtonPanel.margin + this.textWidth + ButtonPanel.margin, this.textAscent / 2, ruleEnd, this.textAscent / 2);
                    g.setColor(this.getBackground().brighter());
                    g.drawLine(ButtonPanel.margin + this.textWidth + ButtonPanel.margin, this.textAscent / 2 + 1, ruleEnd, this.textAscent / 2 + 1);
                } else {
                    // Flat mode draws a single copy of the text and a single rule line, both in
                    // the same color.
                    Color c = (this.brandingColor == null) ? Color.black : this.brandingColor;
                    g.setColor(c);
                    g.drawString("InstallAnywhere", ButtonPanel.margin + 1, this.textAscent);
                    g.setColor(c);
                    g.drawLine(ButtonPanel.margin + this.textWidth + ButtonPanel.margin, this.textAscent / 2 + 1, ruleEnd, this.textAscent / 2 + 1);
                }
            }
        } else if (this.brandingVisible) {
            if (this.embossed) {
                // Uses the same emboss offsets as left-to-right: the dark copy sits one pixel left
                // of and above the light one.
                g.setColor(this.getBackground().brighter());
                g.drawString("InstallAnywhere", this.getWidth() - this.textWidth - ButtonPanel.margin, this.textAscent);
                g.setColor(this.getBackground().darker());
                g.drawString("InstallAnywhere", this.getWidth() - this.textWidth - ButtonPanel.margin - 1, this.textAscent - 1);
                g.setColor(this.getBackground().darker());
                g.drawLine(ButtonPanel.margin, this.textAscent / 2, this.getWidth() - this.textWidth - 2 * ButtonPanel.margin, this.textAscent / 2);
                g.setColor(this.getBackground().brighter());
                g.drawLine(ButtonPanel.margin, this.textAscent / 2 + 1, this.getWidth() - this.textWidth - 2 * ButtonPanel.margin, this.textAscent / 2 + 1);
            } else {
                Color c = (this.brandingColor == null) ? Color.black : this.brandingColor;
                g.setColor(c);
                g.drawString("InstallAnywhere", this.getWidth() - this.textWidth - ButtonPanel.margin, this.textAscent);
                g.setColor(c);
                g.drawLine(ButtonPanel.margin, this.textAscent / 2 + 1, this.getWidth() - this.textWidth - 2 * ButtonPanel.margin, this.textAscent / 2 + 1);
            }
        }
    }

    /**
     * Changing visibility clears every child, including any progress bar added by
     * addProgressPanel, and then rebuilds the default row.
     */
    public void setHelpButtonVisible(boolean b) {
        this.helpButtonVisible = b;
        this.removeAll();
        this.layoutDefault();
    }

    /**
     * Columns are 0 for previous (only when layoutPreviousButton is true), 1 for help or an empty
     * spacer, 2 for next and 3 for cancel. Column 1 is the only one with weightx 1.0, so it takes
     * all spare width and pushes next and cancel to the trailing side. Every button has a top
     * inset of 2 * margin (20 pixels by default).
     */
    private void layoutButtons(boolean layoutPreviousButton) {
        int xpos = 1;
        if (layoutPreviousButton) {
            this.add(this.previousButton, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(ButtonPanel.margin * 2, ButtonPanel.margin, ButtonPanel.margin, 0), GridBagConstraints.WEST, 0.0, 0.0);
        }
        if (this.helpButtonVisible) {
            if (this.bidi.getPreferredOrientation().isLeftToRight()) {
                this.add(this.helpButton, xpos, 0, 1, 1, GridBagConstraints.NONE, new Insets(ButtonPanel.margin * 2, ButtonPanel.margin, ButtonPanel.margin, 0), GridBagConstraints.WEST, 1.0, 0.0);
            } else {
                this.add(this.helpButton, xpos, 0, 1, 1, GridBagConstraints.NONE, new Insets(ButtonPanel.margin * 2, ButtonPanel.margin, ButtonPanel.margin, 0), GridBagConstraints.EAST, 1.0, 0.0);
            }
            ++xpos;
        } else {
            // Without help, an empty component fills column 1 with weight 1.0, so next and cancel
            // keep the same columns and position.
            EmptyComponent glue = new EmptyComponent();
            this.add(glue, xpos, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.EAST, 1.0, 0.0);
            ++xpos;
        }
        if (!this.bidi.getPreferredOrientation().isLeftToRight()) {
            this.add(this.nextButton, xpos, 0, 1, 1, GridBagConstraints.NONE, new Insets(ButtonPanel.margin * 2, ButtonPanel.margin, ButtonPanel.margin, 0), GridBagConstraints.WEST, 0.0, 0.0);
        } else {
            this.add(this.nextButton, xpos, 0, 1, 1, GridBagConstraints.NONE, new Insets(ButtonPanel.margin * 2, ButtonPanel.margin, ButtonPanel.margin, 0), GridBagConstraints.EAST, 0.0, 0.0);
        }
        ++xpos;
        // Cancel alone gets a right inset of margin, keeping it off the panel edge.
        this.add(this.cancelButton, xpos, 0, 1, 1, GridBagConstraints.NONE, new Insets(ButtonPanel.margin * 2, ButtonPanel.margin, ButtonPanel.margin, ButtonPanel.margin), GridBagConstraints.EAST, 0.0, 0.0);
    }

    /**
     * Removes the progress bar, then re-adds help or a spacer, next and cancel, leaving previous
     * untouched; next ends up disabled and help enabled. Swing's add first detaches a component
     * from its current parent, so re-adding a button does not duplicate it.
     */
    public void switchToAlternateButtons() {
        this.remove(this.progressPanel);
        this.layoutButtons(false);
        this.nextButton.setEnabled(false);
        this.helpButton.setEnabled(true);
        if (ZGUtil.MACOS || ZGUtil.MACOSX) {
            // On macOS cancel becomes the root pane's default button; any failure, such as having
            // no root pane yet, is ignored.
            try {
                this.getRootPane().setDefaultButton(this.cancelButton);
            } catch (Exception e) {
            }
        }
        this.validate();
        this.repaint();
    }

    /**
     * Previous, any spacer and any progress bar stay in place; validate and repaint make the
     * removal visible at once.
     */
    public void hideButtons() {
        this.remove(this.cancelButton);
        this.remove(this.nextButton);
        this.remove(this.helpButton);
        this.validate();
        this.repaint();
    }

    /**
     * The left inset is buttonAreaOffset minus previous's current width plus margin, e.g. 200 - 80
     * + 10 = 130. Previous reports width 0 until the panel has been laid out, so this should run
     * after layout. The bar shares column 1 with the help button or spacer, fills it horizontally
     * and takes its spare width.
     */
    public ProgressDisplay addProgressPanel() {
        int left = InstallerUIMetrics.buttonAreaOffset - this.previousButton.getWidth() + ButtonPanel.margin;
        this.add(this.progressPanel, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(ButtonPanel.margin * 2, left, ButtonPanel.margin, ButtonPanel.margin), GridBagConstraints.EAST, 1.0, 0.0);
        this.validate();
        this.repaint();
        return (ProgressDisplay) this.progressPanel;
    }

    /**
     * Returns the component whether or not addProgressPanel has placed it.
     */
    public ProgressDisplay getProgressPanel() {
        return (ProgressDisplay) this.progressPanel;
    }

    public WizardButtonControl getPreviousButton() {
        return this.previousButton;
    }

    public WizardButtonControl getHelpButton() {
        return this.helpButton;
    }

    public WizardButtonControl getNextButton() {
        return this.nextButton;
    }

    public WizardButtonControl getCancelButton() {
        return this.cancelButton;
    }

    public void setBrandingVisible(boolean b) {
        this.brandingVisible = b;
    }

    /**
     * Adds only buttons that are both enabled and showing on screen, in the order previous, next,
     * cancel, help; it appends to the given list without clearing it.
     */
    public void provideBidiButtons(final List buttons) {
        if (this.previousButton.isEnabled() && this.previousButton.isShowing()) {
            buttons.add(this.previousButton);
        }
        if (this.nextButton.isEnabled() && this.nextButton.isShowing()) {
            buttons.add(this.nextButton);
        }
        if (this.cancelButton.isEnabled() && this.cancelButton.isShowing()) {
            buttons.add(this.cancelButton);
        }
        if (this.helpButton.isEnabled() && this.helpButton.isShowing()) {
            buttons.add(this.helpButton);
        }
    }
}

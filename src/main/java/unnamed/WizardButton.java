package unnamed;

import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.JButton;

/**
 * A navigation button as wide as the widest of its sizing labels, so that it keeps its size when
 * its label changes.
 */
public class WizardButton extends JButton implements WizardButtonControl {

  private String[] sizingLabels;

  public WizardButton(String label, String[] sizingLabels) {
    super(label);
    this.sizingLabels = sizingLabels;
  }

  public Dimension getPreferredSize() {
    Dimension size = super.getPreferredSize();
    FontMetrics fm = getFontMetrics(getFont());
    // The space around the text, such as insets and icon. Example: preferred width 80 with text 50
    // gives 30, so a sizing label 70 wide makes the button 100.
    int padding = size.width - fm.stringWidth(getText());
    for (int i = 0; i < sizingLabels.length; i++) {
      // The button is never narrower than its own label. sizingLabels must not be null.
      size.width = Math.max(size.width, fm.stringWidth(sizingLabels[i]) + padding);
    }
    return size;
  }
}

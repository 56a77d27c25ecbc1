/*
 * Shows install step names as a column of labels in a fixed-width panel and marks the progress
 * with one of three icons. updateSteps rebuilds every label from the given names, then calls
 * setCurrentStep. Later calls to setCurrentStep and setStepsEnabled only change the existing
 * labels through the labels vector. The panel is transparent, so an optional background image and
 * border drawn in paintComponent are what fill it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * The list of install steps beside the install panel: steps done, the current step and the steps
 * to come, each with its icon.
 */
public class InstallStepsPanel extends GridBagPanel {

  private Color textColor;
  private boolean bevel;
  private Icon currentIcon;
  private Icon previousIcon;
  private Icon futureIcon;
  private boolean wrap;
  private Image backgroundImage;
  /**
   * Kept in the same order as the step rows, so a label's position here is its step index.
   */
  private Vector labels = new Vector();

  public InstallStepsPanel(Color textColor, boolean bevel, Image current, Image previous, Image future, boolean wrap) {
    this.textColor = textColor;
    this.bevel = bevel;
    this.currentIcon = current == null ? null : new ImageIcon(current);
    this.previousIcon = previous == null ? null : new ImageIcon(previous);
    this.futureIcon = future == null ? null : new ImageIcon(future);
    this.wrap = wrap;
    setOpaque(false);
  }

  public void setBackgroundImage(Image image) {
    backgroundImage = image;
    repaint();
  }

  /**
   * Shows the steps, given by their names, with the one at index current.
   */
  public void updateSteps(Object installStep, Vector steps, int index) {
    resetSteps();
    int width = InstallerUIMetrics.buttonAreaWidth - 30;
    for (int i = 0; i < steps.size(); i++) {
      String text = String.valueOf(steps.elementAt(i));
      // With wrapping on, the HTML body width makes long names break within the column instead of
      // widening the panel.
      JLabel label = new JLabel(wrap ? "<html><body style='width: " + width + "px'>" + text + "</body></html>" : text);
      label.setForeground(textColor);
      label.setFont(InstallerUIMetrics.subtitleFont);
      labels.addElement(label);
      // Each label takes row i of a single column and stretches horizontally; the first row gets a
      // larger top gap.
      add(label, 0, i, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(i == 0 ? 10 : 4, 8, 0, 8), GridBagConstraints.NORTHWEST, 1.0, 0.0);
    }
    // A filler in the row after the last step takes all spare height through its vertical weight
    // of 1, which keeps the labels packed at the top.
    add(new EmptyComponent(), 0, steps.size(), 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 1.0, 1.0);
    setCurrentStep(installStep, index);
    revalidate();
  }

  public void resetSteps() {
    removeAll();
    labels.removeAllElements();
    revalidate();
    repaint();
  }

  public void setCurrentStep(Object installStep, int index) {
    for (int i = 0; i < labels.size(); i++) {
      ((JLabel)labels.elementAt(i)).setIcon(i < index ? previousIcon : (i == index ? currentIcon : futureIcon));
    }
    repaint();
  }

  public void setStepsEnabled(boolean enabled) {
    for (int i = 0; i < labels.size(); i++) {
      ((JLabel)labels.elementAt(i)).setEnabled(enabled);
    }
  }

  public Dimension getPreferredSize() {
    // Width is fixed to the button area; only the height follows the layout of the labels.
    return new Dimension(InstallerUIMetrics.buttonAreaWidth, super.getPreferredSize().height);
  }

  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (backgroundImage != null) {
      // Drawn over the superclass background and stretched to the panel's size; the labels paint
      // afterwards as children, so they stay on top.
      g.drawImage(backgroundImage, 0, 0, getWidth(), getHeight(), this);
    }
    if (bevel) {
      g.setColor(ColorScheme.getBorderColor());
      g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    }
  }
}

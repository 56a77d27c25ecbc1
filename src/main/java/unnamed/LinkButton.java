package unnamed;

import java.awt.Cursor;
import java.awt.Font;

import javax.swing.JButton;

/**
 * A button drawn as a link: its text only, with a hand cursor.
 */
public class LinkButton extends JButton {
  public LinkButton(String label) {
    // The label goes into the HTML unchanged, so markup characters in it are read as markup.
    super("<html><u>" + label + "</u></html>");
    setBorderPainted(false);
    setContentAreaFilled(false);
    setFocusPainted(false);
    setForeground(java.awt.Color.blue);
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }

  /**
   * Sets the font of the whole button.
   */
  public void setLabelFont(Font font) {
    setFont(font);
  }
}

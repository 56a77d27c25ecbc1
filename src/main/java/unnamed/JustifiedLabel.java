package unnamed;

import java.awt.Label;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A one-line label aligned by a Label.LEFT, CENTER or RIGHT justification.
 */
public class JustifiedLabel extends JLabel {

  public JustifiedLabel(String text, int justification) {
    // Any value other than RIGHT or CENTER, LEFT included, aligns the text left.
    super(text, justification == Label.RIGHT ? SwingConstants.RIGHT
                : justification == Label.CENTER ? SwingConstants.CENTER : SwingConstants.LEFT);
  }
}

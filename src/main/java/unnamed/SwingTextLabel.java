package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;

/**
 * A Swing label, which can measure its text (InstallLabel).
 */
public interface SwingTextLabel extends TextLabel {

  Font getFont();

  /**
   * Used to measure the label's text in a given font.
   */
  FontMetrics getFontMetrics(Font font);
}

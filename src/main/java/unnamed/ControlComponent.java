package unnamed;

import java.awt.Color;
import java.awt.Font;

/**
 * A control that a custom-code API wrapper (IAControl) holds; every one is a Component.
 */
public interface ControlComponent {

  /**
   * These match java.awt.Component's methods, so a Component subclass implements them without
   * extra code.
   */
  void setForeground(Color color);

  Color getForeground();

  void setBackground(Color color);

  Color getBackground();

  void setFont(Font font);

  Font getFont();
}

package unnamed;

import java.awt.Color;
import java.awt.SystemColor;

/**
 * The colour of the designer's text.
 */
public class TextColors {
  public static Color getForeground() {
    // Follows the system's control text colour instead of a fixed one.
    return SystemColor.controlText;
  }
}

package unnamed;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * The colours of the installer's windows and controls, taken from the current look and feel.
 */
public class ColorScheme {

  /**
   * UIManager returns null for a key the look and feel lacks; then the fallback is used.
   */
  private static Color color(String key, Color fallback) {
    Color c = UIManager.getColor(key);
    return c != null ? c : fallback;
  }

  /** Panel and dialog background. */
  public static Color getDefaultBackground() {
    return color("Panel.background", Color.lightGray);
  }

  /** The colour the splash window's frame is drawn in. */
  public static Color getBaseColor() {
    return getDefaultBackground();
  }

  public static Color getBorderColor() {
    return color("controlShadow", Color.gray);
  }

  /** Label text. */
  public static Color getTextColor() {
    return color("Label.foreground", Color.black);
  }

  /** Background of text fields and lists. */
  public static Color getTextBackground() {
    return color("TextField.background", Color.white);
  }

  public static Color getTextForeground() {
    return color("TextField.foreground", Color.black);
  }

  public static Color getDisabledTextBackground() {
    // Falls back to the panel background, which itself falls back to light grey.
    return color("TextField.inactiveBackground", getDefaultBackground());
  }

  public static Color getDisabledTextForeground() {
    return color("TextField.inactiveForeground", Color.gray);
  }

  public static Color getSelectionBackground() {
    return color("List.selectionBackground", Color.blue);
  }

  public static Color getSelectionForeground() {
    return color("List.selectionForeground", Color.white);
  }
}

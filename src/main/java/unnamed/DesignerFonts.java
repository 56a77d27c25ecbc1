package unnamed;

import java.awt.Font;

/**
 * The fonts of the designer window.
 */
public class DesignerFonts {
  public static Font baseFont = new Font("Dialog", Font.PLAIN, 12);
  public static Font smallFont = new Font("Dialog", Font.PLAIN, 11);

  /**
   * How many points smaller than the base font the small labels are.
   */
  public static int getFontScaler() {
    // With the default fonts 12 - 11 = 1; both fields are public and may be replaced.
    return baseFont.getSize() - smallFont.getSize();
  }
}

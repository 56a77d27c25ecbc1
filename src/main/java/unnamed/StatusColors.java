package unnamed;

import java.awt.Color;

/**
 * The colours of status text in the designer.
 */
public class StatusColors {
  /**
   * Dark red: 176, 0, 0.
   */
  private static final Color ERROR = new Color(0xB0, 0x00, 0x00);

  public static Color getErrorColor() {
    return ERROR;
  }
}

package unnamed;

import java.awt.Color;
import java.awt.SystemColor;

import com.zerog.util.ZGUtil;

/**
 * The colours of the designer window: the chosen task and its card, the task list, tabs, text.
 */
public class DesignerColors {
  /**
   * Light grey (244, 244, 244) for the chosen task, its card and the panel background.
   */
  private static final Color ACTIVE = new Color(0xF4, 0xF4, 0xF4);
  /**
   * Blue-grey (214, 220, 228), shared by the task list and the tabs.
   */
  private static final Color INACTIVE = new Color(0xD6, 0xDC, 0xE4);

  public static Color getActiveColor() {
    return ACTIVE;
  }

  public static Color getInactiveColor() {
    return INACTIVE;
  }

  /**
   * Mac OS windows draw their separators darker.
   */
  public static boolean isMacStyle() {
    return ZGUtil.MACOS || ZGUtil.MACOSX;
  }

  public static Color getTabBackground() {
    return INACTIVE;
  }

  public static Color getTextColor() {
    return SystemColor.controlText;
  }

  public static Color getPanelBackground() {
    return ACTIVE;
  }
}

package unnamed;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;

/**
 * The look of the buttons of one designer window's task list, which are one group: one task is
 * active at a time.
 */
public class TaskButtonStyle {
  /**
   * One group per style object. Only buttons styled by the same object exclude each other.
   */
  private ButtonGroup group = new ButtonGroup();

  public void apply(AbstractButton button) {
    button.setFont(DesignerFonts.baseFont);
    button.setForeground(TextColors.getForeground());
    button.setHorizontalAlignment(SwingConstants.LEFT);
    button.setBorder(BorderFactory.createEmptyBorder(4, 12, 4, 12));
    // No content area is painted, but the button stays opaque so its background colour shows.
    button.setContentAreaFilled(false);
    button.setOpaque(true);
    button.setFocusPainted(false);
    group.add(button);
  }
}

package unnamed;

import javax.swing.JPanel;

/**
 * A panel of the designer's task area.
 */
public class TaskPanel extends JPanel {
  public TaskPanel() {
    // Not opaque, so the task area behind it shows through.
    setOpaque(false);
  }
}

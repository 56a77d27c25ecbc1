package unnamed;

import java.awt.Color;
import java.awt.Component;

/**
 * A scroll pane as the install panels see it (FramedScrollPane).
 */
public interface ScrollPanel {

  void setBackground(Color color);

  /**
   * Replaces the single view the pane scrolls.
   */
  void setViewportView(Component view);

  void setBorderVisible(boolean visible);
}

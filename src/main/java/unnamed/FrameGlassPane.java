package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

/**
 * Laid over the install frame while it is disabled: it takes the mouse events, so that nothing
 * below it can be clicked, and shows the wait cursor.
 */
public class FrameGlassPane extends JComponent {

  public FrameGlassPane() {
    // An empty listener is enough: a component with a mouse listener takes the mouse events, so
    // they go no further down.
    addMouseListener(new MouseAdapter() {});
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }
}

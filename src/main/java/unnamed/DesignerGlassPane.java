package unnamed;

import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

/**
 * Lies over the designer window while it is disabled and takes the mouse and keys, with a wait
 * cursor.
 */
public class DesignerGlassPane extends JComponent {
  public DesignerGlassPane() {
    // Empty listeners still make the pane take these events, so clicks and keys stop here instead
    // of reaching the window below.
    addMouseListener(new MouseAdapter() {
    });
    addMouseMotionListener(new MouseAdapter() {
    });
    addKeyListener(new KeyAdapter() {
    });
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }
}

/*
 * Wraps a Swing button around an optional image and, once it is made repeatable, fires extra
 * action events every 300 ms while the mouse holds it pressed and armed.
 */
package unnamed;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.Timer;

/**
 * A button that shows an image. A repeatable button acts again and again while it is held down.
 */
public class ImageButton extends JButton {

  private Timer repeater;

  public ImageButton(Image image) {
    super(image == null ? null : new ImageIcon(image));
  }

  public void setRepeatable(boolean repeatable) {
    repeater = !repeatable ? null : new Timer(300, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Armed turns false when the pointer leaves the pressed button, so dragging off pauses the
        // repeats without stopping the timer.
        if (getModel().isArmed() && isEnabled()) {
          fireActionPerformed(new ActionEvent(ImageButton.this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
        }
      }
    });
  }

  protected void processMouseEvent(MouseEvent e) {
    super.processMouseEvent(e);
    if (repeater != null) {
      // The superclass runs first so the model is armed before the timer starts; the first repeat
      // waits the timer's 300 ms initial delay.
      if (e.getID() == MouseEvent.MOUSE_PRESSED) {
        repeater.start();
      } else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
        repeater.stop();
      }
    }
  }
}

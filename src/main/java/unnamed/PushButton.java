package unnamed;

import javax.swing.JButton;

/**
 * The installer's push button.
 */
public class PushButton extends JButton implements ActionButton {

  public PushButton(String label) {
    // The label is the text the button shows.
    super(label);
  }
}

package unnamed;

import java.awt.event.ActionListener;

/**
 * A navigation button of the install frame: Previous, Help, Next or Cancel.
 */
public interface WizardButtonControl {

  boolean isEnabled();

  void setEnabled(boolean enabled);

  void setText(String text);

  /**
   * The listener hears every press of the button.
   */
  void addActionListener(ActionListener listener);
}

package unnamed;

import java.awt.event.ActionListener;

/**
 * A push button as the custom-code API (IAButton) sees it.
 */
public interface ActionButton extends ControlComponent {

  void addActionListener(ActionListener listener);

  /**
   * The label is the text shown on the button.
   */
  void setLabel(String label);

  String getLabel();
}

package unnamed;

import java.awt.event.ItemListener;

/**
 * A radio button as the install panels see it (CustomRadioButton).
 */
public interface RadioButton extends ButtonControl {

  /**
   * Also declared in RadioButtonItem; one method in RadioButtonControl serves both.
   */
  void setSelected(boolean selected);

  boolean isSelected();

  void addItemListener(ItemListener listener);
}

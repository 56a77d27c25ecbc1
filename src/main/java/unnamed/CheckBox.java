package unnamed;

import java.awt.event.ItemListener;

/**
 * A check box as the install panels see it (OptionCheckBox).
 */
public interface CheckBox extends ButtonControl {

  void setSelected(boolean selected);

  boolean isSelected();

  void addItemListener(ItemListener listener);
}

package unnamed;

import java.awt.Color;
import java.awt.Font;

/**
 * A check box as the custom-code API (IAChoiceGroup) sees it.
 */
public interface CheckBoxItem extends ChoiceOption, ButtonControl {

  void setSelected(boolean selected);

  boolean isSelected();

  void setForeground(Color color);

  void setFont(Font font);
}

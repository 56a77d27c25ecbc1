package unnamed;

/**
 * A combo box as the custom-code API (IAChoiceGroup) sees it.
 */
public interface ComboBoxControl extends ChoiceOption, ControlComponent {

  void setSelectedItem(Object item);

  String getSelectedItemText();

  int getItemCount();
}

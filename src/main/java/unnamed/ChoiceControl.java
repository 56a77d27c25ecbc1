package unnamed;

/**
 * SectionComboBox's own names for the combo box calls.
 */
public interface ChoiceControl extends ComboBoxControl, ChoiceBox {

  String getSelectedString();

  void removeItemValue(String item);

  default String getSelectedItemText() {
    return getSelectedString();
  }

  default void removeEntry(String item) {
    removeItemValue(item);
  }
}

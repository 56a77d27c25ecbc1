package unnamed;

/**
 * A list as the custom-code API (IAChoiceGroup) sees it.
 */
public interface ListControl extends ChoiceOption, ControlComponent {

  void setMultipleSelection(boolean multiple);

  void selectItem(String item);

  Object[] getSelectedObjects();

  int getItemCount();
}

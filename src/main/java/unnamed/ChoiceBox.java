package unnamed;

/**
 * A combo box as SelectorControlsPanel sees it.
 */
public interface ChoiceBox extends ItemSource {

  int getSelectedIndex();

  void addItem(String item);

  int getItemCount();

  void removeEntry(String item);

  Object getItemAt(int index);
}

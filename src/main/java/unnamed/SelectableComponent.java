package unnamed;

/**
 * SelectableList's own names for the list calls.
 */
public interface SelectableComponent extends ListControl, ChoiceList {

  int indexOfItem(Object item);

  void addSelectionInterval(int start, int end);

  boolean isIndexSelected(int index);

  void addItem(Object item);

  void removeItem(Object item);

  /**
   * Adds the item to the selection; in a single-selection list it replaces it.
   */
  default void selectItem(String item) {
    // An item not in the list (index -1) leaves the selection as it is.
    int index = indexOfItem(item);
    if (index >= 0) {
      addSelectionInterval(index, index);
    }
  }

  /**
   * index must not be null, since it is unboxed.
   */
  default boolean isChoiceSelected(Integer index) {
    return isIndexSelected(index.intValue());
  }

  /**
   * Choices are added as plain items.
   */
  default void addChoice(String choice) {
    addItem(choice);
  }

  default int getChoiceCount() {
    return getItemCount();
  }

  default void removeChoice(String choice) {
    removeItem(choice);
  }
}

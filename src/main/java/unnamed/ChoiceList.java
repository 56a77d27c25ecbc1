package unnamed;

/**
 * A list as SelectorControlsPanel sees it.
 */
public interface ChoiceList extends ItemSource {

  boolean isChoiceSelected(Integer index);

  void addChoice(String choice);

  int getChoiceCount();

  void removeChoice(String choice);

  Object getItemAt(int index);
}

package unnamed;

/**
 * A group of buttons of which one is selected, as the install panels see it (RadioButtonGroup).
 */
public interface ToggleGroup {

  /**
   * Joins the button to the group, whose buttons are selected one at a time.
   */
  void addButton(ButtonControl button);
}

package unnamed;

/**
 * A group of buttons of which one is selected.
 */
public interface ButtonGroupSet {

  /**
   * A button added joins the group, of which one is selected.
   */
  void addButton(ButtonControl button);
}

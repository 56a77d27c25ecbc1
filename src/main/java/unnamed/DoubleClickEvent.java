package unnamed;

import java.util.EventObject;

/**
 * An item of its source list was double-clicked.
 */
public class DoubleClickEvent extends EventObject {

  /**
   * The event holds only the list; which item was clicked must be read from it.
   */
  public DoubleClickEvent(Object source) {
    super(source);
  }
}

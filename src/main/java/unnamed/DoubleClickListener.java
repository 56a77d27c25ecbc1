package unnamed;

import java.util.EventListener;

/**
 * Told when an item of a list is double-clicked.
 */
public interface DoubleClickListener extends EventListener {

  /**
   * The event's source is the list, not the clicked item.
   */
  void mouseDoubleClicked(DoubleClickEvent event);
}

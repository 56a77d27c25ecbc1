package unnamed;

import java.awt.event.ItemListener;

/**
 * A control whose selection changes are told to item listeners; every one is a Component.
 */
public interface ItemSource {

  /**
   * Listeners are told when the selection changes.
   */
  void addItemListener(ItemListener listener);
}

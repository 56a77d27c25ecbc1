package unnamed;

import java.util.List;

/**
 * A panel that lists the buttons whose order follows the reading direction.
 */
public interface BidiButtonProvider {

  /**
   * Fills the given list rather than returning one.
   */
  void provideBidiButtons(List buttons);
}

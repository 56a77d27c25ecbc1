package unnamed;

import java.util.EventObject;

/**
 * The text of its source field or text area changed.
 */
public class TextActionEvent extends EventObject {

  /**
   * source must not be null; EventObject rejects it.
   */
  public TextActionEvent(Object source) {
    super(source);
  }
}

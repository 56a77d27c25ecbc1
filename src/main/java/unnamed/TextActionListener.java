package unnamed;

import java.util.EventListener;

/**
 * Told when the text of a field or text area changes.
 */
public interface TextActionListener extends EventListener {

  void textActionPerformed(TextActionEvent event);
}

package unnamed;

import java.awt.Font;

/**
 * A text area as the install panels see it (ScrollTextArea).
 */
public interface TextAreaComponent {

  void setEditable(boolean editable);

  void setFont(Font font);

  void setText(String text);

  /**
   * Adds to the end of the text, unlike setText, which replaces it.
   */
  void append(String text);
}

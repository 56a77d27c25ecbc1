/*
 * Maps FileChooserControl-style method names onto a shorter set of path methods. An implementation
 * supplies the nine abstract methods. Each default method passes its argument or result straight
 * through to one of them, with no extra state or checks.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;

/**
 * PathChooserPanel's own names for the file chooser control's calls.
 */
public interface PathChooser extends FileChooserControl {

  void addListener(ActionListener listener);

  void setPathFont(Font font);

  Font getPathFont();

  void setPathForeground(Color color);

  Color getPathForeground();

  void setPathBackground(Color color);

  Color getPathBackground();

  void setPathText(String text);

  String getPathText();

  /**
   * Forwards only; any keeping of listeners is up to the implementation of addListener.
   */
  default void addActionListener(ActionListener listener) {
    addListener(listener);
  }

  default void setPathFieldFont(Font font) {
    setPathFont(font);
  }

  default Font getPathFieldFont() {
    return getPathFont();
  }

  default void setPathFieldForeground(Color color) {
    setPathForeground(color);
  }

  default Color getPathFieldForeground() {
    return getPathForeground();
  }

  default void setPathFieldBackground(Color color) {
    setPathBackground(color);
  }

  default Color getPathFieldBackground() {
    return getPathBackground();
  }

  /**
   * The path string is passed on unchanged; nothing here checks or normalizes it.
   */
  default void setPath(String path) {
    setPathText(path);
  }

  default String getPath() {
    return getPathText();
  }
}

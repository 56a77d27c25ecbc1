package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;

/**
 * A path field with a browse button as the custom-code API (IAFileChooser) sees it.
 */
public interface FileChooserControl extends ControlComponent {

  void addActionListener(ActionListener listener);

  /**
   * The path field's font and colours are apart from the control's own, set through
   * ControlComponent.
   */
  void setPathFieldFont(Font font);

  Font getPathFieldFont();

  void setPathFieldForeground(Color color);

  Color getPathFieldForeground();

  void setPathFieldBackground(Color color);

  Color getPathFieldBackground();

  void setPath(String path);

  String getPath();
}

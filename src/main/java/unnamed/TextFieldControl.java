package unnamed;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

/**
 * A one-line text field as the custom-code API (IATextField) sees it.
 */
public interface TextFieldControl extends ControlComponent {

  void addActionListener(ActionListener listener);

  void addKeyListener(KeyListener listener);

  void setText(String text);

  String getText();
}

package unnamed;

import com.zerog.ia.installer.util.MnemonicString;
import com.zerog.util.IAResourceBundle;

import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A row of buttons, one for each resource key, each of which closes the window the row is in.
 */
public class ButtonBar extends JPanel {

  public ButtonBar(String[] keys) {
    super(new FlowLayout(FlowLayout.TRAILING, 5, 0));
    setOpaque(false);
    for (int i = 0; i < keys.length; i++) {
      MnemonicString label = new MnemonicString(IAResourceBundle.getValue(keys[i]));
      PushButton button = ComponentFactory.createButton(label.toString());
      button.setMnemonic(label.getMnemonicChar());
      // The action command is the resource key, so listeners can tell the buttons apart by key.
      button.setActionCommand(keys[i]);
      button.addActionListener(e -> {
        // Hides the window without disposing of it; a row outside any window does nothing.
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
          window.setVisible(false);
        }
      });
      add(button);
    }
  }
}

package unnamed;

import java.awt.Color;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * A check box with the node's title: a click changes the node, setChecked only shows its state.
 */
public class CheckBoxTreeItem extends JCheckBox implements TreeItemComponent {

  public void setLabelText(String text) {
    setText(text);
  }

  public void setAccessibleLabel(String text) {
    getAccessibleContext().setAccessibleName(text);
  }

  public void setChecked(boolean checked) {
    // Listeners come off while selecting so showing the state fires no item event back into the
    // node; they return in the same order.
    ItemListener[] listeners = getItemListeners();
    for (int i = 0; i < listeners.length; i++) {
      removeItemListener(listeners[i]);
    }
    setSelected(checked);
    for (int i = 0; i < listeners.length; i++) {
      addItemListener(listeners[i]);
    }
  }

  public void setItemBackground(Color color) {
    setBackground(color);
  }

  public void setItemForeground(Color color) {
    setForeground(color);
  }
}

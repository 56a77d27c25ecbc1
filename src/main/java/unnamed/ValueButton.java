/*
 * A radio button that carries a string value separate from its label, null until setValue is
 * called. Removing an item listener unlinks it from the inherited multicaster chain.
 */
package unnamed;

import java.awt.AWTEventMulticaster;
import java.awt.event.ItemListener;

public class ValueButton extends CustomRadioButton implements  ValueHolder {
   private String value;

   public ValueButton(String text) {
      super(text);
   }

   public String getValue() {
      return this.value;
   }

   public void setValue(String value) {
      this.value = value;
   }

   public void removeItemListener(ItemListener listener) {
      this.itemListener = AWTEventMulticaster.remove(this.itemListener, listener);
   }

   public void doClick() {
      super.doClick();
   }
}

/*
 * Button group that adds a control only when it is an AbstractButton; for any other control it
 * prints a stack trace.
 */
package unnamed;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

public final class RadioButtonGroup extends ButtonGroup implements ButtonGroupControl{

	public void addButton(ButtonControl button) {
		if (button instanceof  AbstractButton) {
			add((AbstractButton)button);
		} else {
			Thread.dumpStack();
		}
	}
}

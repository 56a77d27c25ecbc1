/*
 * Base for panels whose dependent controls are shown or enabled according to the state of a
 * selector. Subclasses fill the controls map and decide through isControlActive which keys are
 * active. On each item event from a bound source, every control is updated, the nearest HostPanel
 * or CustomCodePanel ancestor is validated, and the event is passed, with this panel as its
 * source, to the forward listeners.
 */
package unnamed;

import com.zerog.ia.api.pub.CustomCodePanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class DependentControlsPanel extends GridBagPanel implements ChoiceComponent
{
	/**
	 * Keys are chosen by subclasses, such as an option object or an Integer item index.
	 */
	public Hashtable controls;
	/**
	 * A value of 1 hides inactive controls; any other value disables them instead.
	 */
	public int mode;
	/**
	 * Next free GridBag row, advanced by subclasses as they add controls.
	 */
	public int nextGridRow;
	private Vector forwardListeners;

	public DependentControlsPanel(int mode)
	{
		controls = new Hashtable();
		forwardListeners = new Vector();
		this.mode = mode;
	}

	public void bindItemSource(ItemSource selector)
	{
		selector.addItemListener(
			new ItemListener()
			{
				public void itemStateChanged(ItemEvent ievt)
				{
					updateControls();
					// Changes the event object itself before it is forwarded.
					ievt.setSource(DependentControlsPanel.this);
					for (Enumeration e = forwardListeners.elements(); e.hasMoreElements();) {
						((ItemListener) e.nextElement()).itemStateChanged(ievt);
					}
				}
			}
			);
	}

	private void updateControls()
	{
		for(Enumeration keys = controls.keys(); keys.hasMoreElements();)
		{
			Object key = keys.nextElement();
			Component ctrl = (Component)controls.get(key);
			if(ctrl != null)
			{
				boolean active = isControlActive(key);
				if(mode == 1)
					ctrl.setVisible(active);
				else
					ctrl.setEnabled(active);
			}
		}

		Container immediateParent = findEnclosingPanel(this);
		if(immediateParent != null)
			immediateParent.validate();
	}

	public abstract boolean isControlActive(Object obj);

	// Walk up the parent tree until we find a panel that we recognize, or run out
	private Container findEnclosingPanel(Container control)
	{

		Container immediateParent = null;
		Container component = control;

		// If parent is null, then we have hit the root.
		while (component.getParent() != null) {
			if ((component instanceof HostPanel) || (component instanceof CustomCodePanel)) {
				// We found a compatible parent
				immediateParent = component;
				break;
			}
			component = component.getParent();
		}

		return immediateParent;
	}

	/**
	 * Vector allows duplicates, so a listener added twice is called twice.
	 */
	public void addForwardListener(ItemListener listener) {
		forwardListeners.add(listener);
	}
	/**
	 * Applies the current selection state without forwarding any event.
	 */
	public void refresh() {
		updateControls();
	}
}

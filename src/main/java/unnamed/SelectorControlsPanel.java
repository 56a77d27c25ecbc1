/*
 * Pairs one selector, a ChoiceBox or a ChoiceList placed on row 0, with dependent controls keyed
 * by item index; a control is active while its index is selected. For any other selector type, no
 * items are added and no control is active.
 */
package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

public class SelectorControlsPanel extends DependentControlsPanel
{
	private ItemSource selector;

	public SelectorControlsPanel(ItemSource selector, int mode)
	{
		super(mode);
		this.selector = selector;
		// Row 0 holds the selector, so controls start on row 1.
		nextGridRow = 1;
		add(
			(Component)selector,
			0,
			0,
			GridBagConstraints.REMAINDER,
			1,
			GridBagConstraints.HORIZONTAL,
			new Insets(0, 2, 0, 0),
			GridBagConstraints.WEST,
			1.0D,
			0.0D);
		bindItemSource(selector);
	}

	/**
	 * The control's key is the index of the item just added, the count minus one: a third item
	 * gets key 2. Only the first control gets a top inset of 5, and an item without a control has
	 * no key.
	 */
	public void addItem(String title, Component ctrl)
	{
		addItemToSource(title);
		if(ctrl != null)
		{
			add(ctrl, 0, nextGridRow++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(controls.size() != 0 ? 0 : 5, 25, 0, 0), GridBagConstraints.NORTHWEST, 1.0D, 1.0D);
			controls.put(new Integer(getSourceItemCount() - 1), ctrl);
		}
	}

	/**
	 * A ChoiceBox has a single selected index to compare; a ChoiceList is asked about each index,
	 * so several controls can be active at once.
	 */
	public boolean isControlActive(Object key)
	{
		if(selector instanceof ChoiceBox)
			return ((ChoiceBox)selector).getSelectedIndex() == ((Integer)key).intValue();
		if(selector instanceof ChoiceList)
			return ((ChoiceList)selector).isChoiceSelected((Integer)key);
		else
			return false;
	}

	private void addItemToSource(String title)
	{
		if(selector instanceof ChoiceBox)
			((ChoiceBox)selector).addItem(title);
		else
		if(selector instanceof ChoiceList)
			((ChoiceList)selector).addChoice(title);
	}

	private int getSourceItemCount()
	{
		if(selector instanceof ChoiceBox)
			return ((ChoiceBox)selector).getItemCount();
		if(selector instanceof ChoiceList)
			return ((ChoiceList)selector).getChoiceCount();
		else
			return 0;
	}

	/**
	 * Returns the first matching index, or -1. For selectors other than ChoiceBox the count is 0
	 * unless the selector is a ChoiceList, so the ChoiceList cast is only reached for one.
	 */
	private int getSourceItemIndex(String title)
	{
		for(int i = 0; i < getSourceItemCount(); i++)
			if(title.equals(selector instanceof ChoiceBox ? ((ChoiceBox)selector).getItemAt(i) : ((ChoiceList)selector).getItemAt(i)))
				return i;
		return -1;
	}

	/**
	 * The removed item's control leaves the panel, and the controls of the items after it move
	 * down one index, as their items do, and are then updated for the selection.
	 */
	public void removeItem(String title) {
		// The index must be read before the item is removed from the selector.
		int index = getSourceItemIndex(title);
		if (selector instanceof ChoiceBox) {
			((ChoiceBox) selector).removeEntry(title);
		} else if (selector instanceof ChoiceList) {
			((ChoiceList) selector).removeChoice(title);
		}
		// An unknown title still goes to the selector, but no controls change.
		if (index < 0) {
			return;
		}
		Component ctrl = (Component) controls.remove(new Integer(index));
		if (ctrl != null) {
			remove(ctrl);
		}
		// The count has already dropped by one, so the bound reaches the old last index. Removing
		// index 1 of four items moves keys 2 and 3 to 1 and 2.
		for (int i = index + 1; i <= getSourceItemCount(); i++) {
			Object later = controls.remove(new Integer(i));
			if (later != null) {
				controls.put(new Integer(i - 1), later);
			}
		}
		refresh();
	}
}

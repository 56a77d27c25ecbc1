/*
 * Lays out option selectors in a grid, each optionally followed by a dependent control indented 25
 * pixels, and makes a control active while its option is selected. Orientation 0 puts the options
 * side by side on row 0 with their controls below them; any other value stacks each option above
 * its control.
 */
package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

public class OptionGroupPanel extends DependentControlsPanel
{
	private int orientation;


	public OptionGroupPanel(int orientation, int mode)
	{
		super(mode);
		this.orientation = orientation;
		// Horizontal layouts keep row 0 for the options, so controls start on row 1; vertical
		// layouts start at row 0.
		nextGridRow = orientation != 0 ? 0 : 1;
	}

	/**
	 * In horizontal layouts the column is the current component count, which includes controls.
	 * The first component gets a left inset of 2 and later ones 5, and the first flag chooses a
	 * WEST or EAST anchor. A control is keyed by its option.
	 */
	public void addOption(ItemSource opt, boolean first, Component ctrl)
	{
		Component c = (Component)opt;
		if(orientation == 0)
			add(c, getComponentCount(), 0, 1, 1, GridBagConstraints.NONE, new Insets(0, getComponentCount() != 0 ? 5 : 2, 0, 0), first ? GridBagConstraints.WEST : GridBagConstraints.EAST, 0.0D, 0.0D);
		else
			add(c, 0, nextGridRow++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 0), GridBagConstraints.WEST, 1.0D, 0.0D);
		if(ctrl != null)
		{
			add(ctrl, 0, nextGridRow++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 25, 0, 0), GridBagConstraints.NORTHWEST, 1.0D, 1.0D);
			controls.put(opt, ctrl);
		}
		bindItemSource(opt);
	}

	public void removeOption(ItemSource opt)
	{
		remove((Component)opt);
		Component ctrl = (Component)controls.get(opt);
		if(ctrl != null)
			remove(ctrl);
	}

	/**
	 * The key is the option object; keys of any other type count as inactive.
	 */
	public boolean isControlActive(Object key)
	{
		if(key instanceof CheckableOption)
			return ((CheckableOption)key).isSelected();
		if(key instanceof SelectableOption)
			return ((SelectableOption)key).isSelected();
		else
			return false;
	}
	/**
	 * In horizontal layouts each call adds another filler panel at the next column, taking up the
	 * spare width.
	 */
	public void refresh() {
		super.refresh();
		if (orientation == 0) {
			// Add a dummy panel to fill up the extra space
			GridBagPanel panel = new GridBagPanel();
			add(panel, getComponentCount(), 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0D, 0.0D);
		}
	}
}

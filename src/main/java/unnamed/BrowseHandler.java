package unnamed;

import java.awt.Frame;

/**
 * What a browse button does: it lets the user choose something and puts it into the target.
 * The text is the button's label.
 */
public abstract class BrowseHandler
{
	/**
	 * The button's label, fixed at construction.
	 */
	protected final String text;

	public BrowseHandler(String text)
	{
		this.text = text;
	}

	public abstract void browse(Frame frame, TextFieldControl target);
}

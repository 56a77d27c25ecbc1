/*
 * A JCheckBox for option panels that reports user actions to its own listener chain, takes its
 * text color from ColorScheme, and can copy its parent's font and background unless they were set
 * directly.
 */
package unnamed;

import com.zerog.util.ZGUtil;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

public class OptionCheckBox extends JCheckBox implements Normalizable, CheckableOption, ActionListener
{
	/**
	 * addItemListener puts listeners here rather than in JCheckBox's own list, so they are called
	 * from actionPerformed.
	 */
	public ItemListener itemListener;
	/**
	 * Set by setFont, so that normalize keeps a font chosen explicitly.
	 */
	private boolean fontSet = false;
	/**
	 * Set by setBackground, so that normalize keeps an explicit background.
	 */
	private boolean backgroundSet = false;
	{
		itemListener = null;
	}

	public OptionCheckBox()
	{
		super();
		initialize();
	}

	public OptionCheckBox(String title)
	{
		super(title);
		initialize();
	}

	public OptionCheckBox(String title, boolean selected)
	{
		super(title, selected);
		initialize();
	}

	/**
	 * The accessible name is taken from the text held at this moment; the no-argument constructor
	 * has no text yet.
	 */
	public void initialize()
	{
		setForeground( ColorScheme.getTextColor());
		getAccessibleContext().setAccessibleName(getText());
		addActionListener(this);
		setOpaque(false);
		putClientProperty("JComponent.sizeVariant", "small");
	}

	/**
	 * Runs on user actions such as clicks, not on setSelected, and always reports SELECTED even
	 * when the box has just been unchecked.
	 */
	public void actionPerformed(ActionEvent aevt)
	{
		if(itemListener != null)
			itemListener.itemStateChanged(
				new ItemEvent(
					this,
					ItemEvent.ITEM_STATE_CHANGED,
					this, ItemEvent.SELECTED));
		else;
	}

	public void addItemListener(ItemListener ilr)
		{ itemListener = AWTEventMulticaster.add(itemListener, ilr); }

	public void setBackground(Color c)
	{
		backgroundSet = true;
		super.setBackground(c);
	}

	public void setFont(Font font)
	{
		fontSet = true;
		super.setFont(font);
	}

	/**
	 * Copies the parent's font and background unless they were set on this check box. It needs a
	 * non-null parent.
	 */
	public void normalize()
	{
		if(!fontSet)
			super.setFont(getParent().getFont());
		if(!backgroundSet)
			super.setBackground(getParent().getBackground());
	}
	public void setMnemonic (char mnemonic) {
		// mnemonics are not set on Mac OS
		if (ZGUtil.MACOS || ZGUtil.MACOSX) {
			return;
		}

		super.setMnemonic(mnemonic);
	}
}

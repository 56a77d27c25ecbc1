/*
 * Radio button that reports each click to its own item listeners as a SELECTED item event. Unless
 * its font or background was set on it directly, normalize copies that value from its parent.
 * initButton registers the button as its own action listener, so actionPerformed is the only path
 * by which itemListener is called.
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

import javax.swing.JRadioButton;

public class CustomRadioButton extends JRadioButton implements Normalizable, ActionListener, RadioButtonControl{

	/**
	 * Multicaster chain built by addItemListener; null until the first listener is added.
	 */
	public  ItemListener itemListener;
	private boolean fontSet;
	private boolean backgroundSet;

	public CustomRadioButton (){

		itemListener = null;
		// Reset after the implicit super(), since the Swing constructor installs look-and-feel
		// defaults through setFont and setBackground, which would already have set these flags to
		// true.
		this.fontSet = false;
		this.backgroundSet = false;

		initButton();
	}
	public CustomRadioButton(String text ){
		super (text);
		itemListener = null;
		this.fontSet = false;
		this.backgroundSet = false;

		initButton();
	}

	public CustomRadioButton (String text, boolean selected){
		super (text, selected);
		itemListener = null;
		this.fontSet = false;
		this.backgroundSet = false;

		initButton();
	}

	/**
	 * Runs on every action, so a click on a button that is already selected still reports
	 * SELECTED, with this button as both source and item.
	 */
	public void actionPerformed (ActionEvent e){
		if (itemListener!=null){
			itemListener.itemStateChanged (new ItemEvent (this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED));
		}

	}
	/**
	 * Replaces the button's normal registration: listeners added here get only the events built in
	 * actionPerformed, not the button model's own state changes.
	 */
	public void addItemListener (ItemListener il){

		itemListener = AWTEventMulticaster.add (itemListener, il);
	}

	public void initButton (){
		setOpaque(false);
		setForeground (ColorScheme.getTextColor());
		getAccessibleContext().setAccessibleName (getText());
		addActionListener (this);
		putClientProperty("JComponent.sizeVariant", "small");
	}

	public void setBackground (Color color){
		this.backgroundSet = true;
		super.setBackground (color);
	}

	public void setFont (Font font){
		this.fontSet = true;
		super.setFont (font);
	}

	public void normalize(){
		if (!this.fontSet){
			// getParent() must be non-null, so call this only after the button is in a container;
			// super.setFont leaves fontSet false, so a later call follows the parent again.
			super.setFont (getParent().getFont());
		}
		if (!this.backgroundSet){
			super.setBackground (getParent().getBackground());
		}
	}

    /**
     * Mnemonics are not set on Mac OS.
     */
    public void setMnemonic(char mnemonic) {
    	if (ZGUtil.MACOS || ZGUtil.MACOSX) {
    		return;
    	}
    	super.setMnemonic(mnemonic);
    }

}

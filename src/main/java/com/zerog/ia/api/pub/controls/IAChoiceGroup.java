package com.zerog.ia.api.pub.controls;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.ComponentFactory;
import unnamed.CheckBoxItem;
import unnamed.ChoiceOption;
import unnamed.ComboBoxControl;
import unnamed.ButtonGroupSet;
import unnamed.ListControl;
import unnamed.RadioButtonItem;
import unnamed.ChoiceComponent;
import unnamed.OptionGroupPanel;
import unnamed.SelectorControlsPanel;

/**
 *
 * An IAChoiceGroup is a set of one or more items that provide a choice 
 * option. IAChoiceGroup presents these items as checkboxes, radio buttons,
 * a combo box or a list. 
 *
 * When using IAChoiceGroup, you may want to use the following:
 * <ul>
 * <li><code>itemsCount()</code>: Returns the number of elements in this choice group.</li>
 * <li><code>addItem(String, boolean, Component)</code>: Adds a string to the items. The second parameter states whether the item is selected, the third is a component shown with the item.</li>
 * <li><code>removeItem(String)</code>: Removes the specified string from the items.</li>
 * <li><code>isItemSelected(String)</code>:  Returns true if the specified item has been selected. Returns false otherwise.</li>
 * </ul>
 */

public class IAChoiceGroup extends IAControl {

	/**
	 * Stating that the ChoiceGroup of <code>String</code>s has checkbox elements. 
	 */
	public static final int CHECKBOXES = 0;
	
	/**
	 * Stating that the ChoiceGroup of <code>String</code>s has radio button elements. 
	 */
	public static final int RADIO_BUTTONS = 1;
	
	/**
	 * Stating that the ChoiceGroup of <code>String</code>s has ComboBox elements. 
	 */
	public static final int COMBOBOX = 2;

	/**
	 * Stating that the ChoiceGroup of <code>String</code>s has List elements. 
	 */
	public static final int LIST = 3;

	/**
	 * Stating that the ChoiceGroup layout is horizontal. 
	 */
	public static final int ORIENTATION_HORIZONTAL = 0;

	/**
	 * Stating that the ChoiceGroup layout is vertical. 
	 */
	public static final int ORIENTATION_VERTICAL = 1;

	/**
	 * Stating that the state of the specified item is displayed as enabled or disabled. 
	 */
	public static final int STATE_ENABLED_DISABLED = 0; 

	/**
	 * Stating that the state of the specified item is displayed as shown or hidden. 
	 */
	public static final int STATE_SHOWN_HIDDEN = 1; 
	
	/**
	 * Holds the type passed to the constructor; the add, query and count methods branch on it, so
	 * it must stay in step with internalComponent.
	 */
	private int fieldType;
	private ChoiceComponent internalComponent;
	private Vector itemListeners = new Vector();
	private Hashtable itemsAndControls = new Hashtable();
	/**
	 * Set only for COMBOBOX and LIST; stays null for checkbox and radio groups.
	 */
	private ChoiceOption uniqueControl = null;
	private ButtonGroupSet buttonGroup = null;
	/**
	 * The saved style values are reapplied after every addItem so new items match the current font
	 * and colors.
	 */
	private Font savedFont = null;
	private Color savedForeground = null;
	private Color savedBackground = null;
	
	/**
	 * Creates a ChoiceGroup that displays its items as checkboxes.
	 */
	public IAChoiceGroup() {
		this(CHECKBOXES);
	}
	
	/**
	 * Creates a ChoiceGroup that displays options of the type specified.
	 *
	 * @param type See the type constants in this class.
	 */
	public IAChoiceGroup(int type) {
		this(type, STATE_ENABLED_DISABLED);
	}
	
	/**
	 * Creates a ChoiceGroup that displays options of the type and state specified. 
	 *
	 * @param type See the type constants in this class.
	 * @param state See the state constants in this class. 
	 */
	public IAChoiceGroup(int type, int state) {
		this(type, state, ORIENTATION_HORIZONTAL);
	}

	/**
	 * Creates a ChoiceGroup that displays options of the type, state, and orientation specified. 
	 *
	 * @param type See the type constants in this class.
	 * @param state See the state constants in this class. 
	 * @param orientation See the orientation constants in this class.
	 */
	public IAChoiceGroup(int type, int state, int orientation) {
		fieldType = type;
		// An unknown type makes this null, and the calls after it then fail on a null component.
		internalComponent = createInternalComponent(type, state, orientation);
		addListeners(internalComponent);
		setComponent(internalComponent);
	}
	
	private ChoiceComponent createInternalComponent(int type, int state, int orientation) {
		switch(type) {
			case CHECKBOXES: 
				// Checkboxes and radio buttons share one panel type; addItem uses fieldType to
				// choose the item control.
				return new OptionGroupPanel(orientation, state);
			case RADIO_BUTTONS: 
				return new OptionGroupPanel(orientation, state);
			case COMBOBOX: 
				return new SelectorControlsPanel(createComboBox(), state);
			case LIST: 
				return new SelectorControlsPanel(createList(), state);
			default: 
				return null;
		}
	}
	
	private ComboBoxControl createComboBox() {
		ComboBoxControl comboBox = ComponentFactory.createComboBox();
		uniqueControl = comboBox;
		return comboBox;
	}

	private ListControl createList() {
		// The list is created with 4 as its argument and allows several items to be selected at
		// once.
		ListControl list = ComponentFactory.createList(4);
		list.setMultipleSelection(true);
		uniqueControl = list;
		return list;
	}

	private CheckBoxItem createCheckBox(String value, boolean selected) {
		CheckBoxItem checkBox = ComponentFactory.createCheckBox(value);
		checkBox.setSelected(selected);
		// Items are keyed by their label text, so adding a label twice replaces the stored control
		// for that label.
		itemsAndControls.put(value, checkBox);
		return checkBox;
	}

	private RadioButtonItem createRadioButton(String value, boolean selected) {
		RadioButtonItem radioButton = ComponentFactory.createRadioButton(value);
		radioButton.setSelected(selected);
		itemsAndControls.put(value, radioButton);
		// All radio buttons in this group share one button group, created on the first add.
		if (buttonGroup == null) {
			buttonGroup = ComponentFactory.createButtonGroup();
		}
		buttonGroup.addButton(radioButton);
		return radioButton;
	}

	/**
	 * Adds the item to the ChoiceGroup.
	 *
	 * @param value the String of the item to be added
	 * @param selected a boolean showing whether the added element must be selected.
	 * @param itemComponent a component displayed with the item.
	 * @see IAChoiceGroup#isItemSelected isItemSelected
	 * @see IAChoiceGroup#itemsCount itemsCount
	 * @see IAChoiceGroup#removeItem removeItem
	 */
	public void addItem(String value, boolean selected, Component itemComponent) {
		if (internalComponent instanceof OptionGroupPanel) {
			ChoiceOption itemControl = null;
			if (fieldType == CHECKBOXES) {
				itemControl = createCheckBox(value, selected);
			}
			else if (fieldType == RADIO_BUTTONS) {
				itemControl = createRadioButton(value, selected);
			}
			((OptionGroupPanel)internalComponent).addOption(itemControl, getBidiOrientation() == IAControl.BIDI_LEFT_TO_RIGHT, itemComponent);
		}
		else if (internalComponent instanceof SelectorControlsPanel) {
			((SelectorControlsPanel)internalComponent).addItem(value, itemComponent);
			// The selected flag is applied only when true; false leaves the current selection
			// untouched.
			if (selected) {
				if (fieldType == COMBOBOX) {
					((ComboBoxControl)uniqueControl).setSelectedItem(value);
				}
				else if (fieldType == LIST){
					((ListControl)uniqueControl).selectItem(value);
				}
			}

		}
		// Reapplied here because items added after a style call would otherwise keep their default
		// look.
		if (savedFont != null) {
			setFont(savedFont);
		}
		if (savedForeground != null) {
			setForeground(savedForeground);
		}
		if (savedBackground != null) {
			setBackground(savedBackground);
		}
	}
	
	/**
	 * Detects if a given element is selected.
	 *
	 * @param value a String representing the element of the list label 
	 * to be checked for being selected.
	 * @return a boolean stating if the user has selected this element.
	 * @see IAChoiceGroup#itemsCount itemsCount
	 * @see IAChoiceGroup#removeItem removeItem
	 */
	public boolean isItemSelected(String value) {
		switch(fieldType) {
			
			case CHECKBOXES: 
				// An unknown label gives null from the table, so this cast and call throw rather
				// than returning false.
				return ((CheckBoxItem)itemsAndControls.get(value)).isSelected();
				
			case RADIO_BUTTONS: 
				return ((RadioButtonItem)itemsAndControls.get(value)).isSelected();
				
			case COMBOBOX: 
				// Exactly one combo box entry can match; its selected text is compared with the
				// given label.
				return ((ComboBoxControl)uniqueControl).getSelectedItemText().equals(value);
				
			case LIST:
				// Any selected list item whose text equals the label counts as selected.
				Object[] selectedObjects = ((ListControl)uniqueControl).getSelectedObjects();
				for (int i=0; i< selectedObjects.length; i++){
					if (selectedObjects[i].toString().equals(value)) return true;
				}
				return false;
			default: return false;
		}
	}
	
	/**
	 * Returns the number of elements in this ChoiceGroup.
	 *
	 * @return the number of elements in the ChoiceGroup.
	 * @see IAChoiceGroup#addItem addItem
	 * @see IAChoiceGroup#removeItem removeItem
	 */
	public int itemsCount() {
		switch(fieldType) {
			// Counts the labels in the table, so a label added twice counts once.
			case CHECKBOXES: return itemsAndControls.size();
			case RADIO_BUTTONS: return itemsAndControls.size();
			case COMBOBOX: return ((ComboBoxControl)uniqueControl).getItemCount();
			case LIST: return ((ListControl)uniqueControl).getItemCount();
			default: return 0;
		}
	}
		
	/** 
	 * Removes the specified string from the items. The strings
	 * added with the <code>addItem</code> method  
	 * will be those that will be checked against to delete.
	 *
	 * @param value a String representing the label 
	 * item of the list to remove.
	 * @see IAChoiceGroup#addItem addItem
	 */
	public void removeItem(String value) {
		if (internalComponent instanceof OptionGroupPanel) {
			((OptionGroupPanel)internalComponent).removeOption( (ChoiceOption)itemsAndControls.remove(value) );
		}
		else if (internalComponent instanceof SelectorControlsPanel) {
			((SelectorControlsPanel)internalComponent).removeItem( value );
		}
	}	
		
	private void addListeners(ChoiceComponent choice) {
		choice.addForwardListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				// Listeners receive this choice group as the source, not the inner control.
				e.setSource(IAChoiceGroup.this);
				Enumeration listeners = itemListeners.elements();
				while (listeners.hasMoreElements()) {
					((ItemListener)listeners.nextElement()).itemStateChanged(e);
				}	
			}
		});
	}
	
	/**
	 * Adds an ItemListener Object to be notified on selections by the
	 * user.
	 *
	 * @param l has the ItemListener to be added.
	 * @see IAChoiceGroup#removeItemListener
	 */
	public void addItemListener(ItemListener l) {
		itemListeners.add(l);
	}
	
	/**
	 * Removes an ItemListener from the ChoiceGroup listeners list.
	 *
	 * @param l has the ItemListener to be removed.
	 * @see IAChoiceGroup#addItemListener addItemListener
	 */
	public void removeItemListener(ItemListener l) {
		itemListeners.remove(l);
	}
	
	/**
	 * Sets the background; the inner control is updated only for the COMBOBOX and LIST types.
	 * The color is applied again each time an item is added.
	 *
	 * @param color Color to be used.
	 * @see IAChoiceGroup#getBackground getBackground
	 */
	@Override
	public void setBackground(Color color) {
		// Only combo and list controls take the color directly; checkbox and radio items get no
		// background here.
		super.setBackground(color);
		if (internalComponent instanceof SelectorControlsPanel) {
			if (uniqueControl instanceof ComboBoxControl) {
				((ComboBoxControl)uniqueControl).setBackground(color);
			}
			if (uniqueControl instanceof ListControl) {
				((ListControl)uniqueControl).setBackground(color);
			}
		}
		// Saved so addItem can reapply it to later items.
		savedBackground = color;
	}
	
	/**
	 * Returns the color currently in use for the background.
	 *
	 * @return the color currently in use for the background. 
	 * @see IAChoiceGroup#setBackground setBackground
	 */
	@Override
	public Color getBackground() {
		// For combo and list types the inner control's color is reported, which can differ from
		// the color set on this wrapper.
		if (uniqueControl instanceof ComboBoxControl) {
			return ((ComboBoxControl)uniqueControl).getBackground();
		}
		else if (uniqueControl instanceof ListControl) {
			return ((ListControl)uniqueControl).getBackground();
		}
		else return super.getBackground();
	}
	
	/**
	 * Handles COMBOBOX, LIST, CHECKBOXES, and RADIO_BUTTONS types.
	 *
	 * @param color Color to be used.
	 * @see IAChoiceGroup#getForeground getForeground
	 */
	@Override
	public void setForeground(Color color) {
		super.setForeground(color);
		if (internalComponent instanceof SelectorControlsPanel) {
			if (uniqueControl instanceof ComboBoxControl) {
				((ComboBoxControl)uniqueControl).setForeground(color);
			}
			if (uniqueControl instanceof ListControl) {
				((ListControl)uniqueControl).setForeground(color);
			}
		}
		else if (internalComponent instanceof OptionGroupPanel) {
			// Only the stored item controls are updated, so each item is recolored once however
			// many times its label was added.
			Enumeration choiceOptions = itemsAndControls.elements();
			while (choiceOptions.hasMoreElements()) {
				ChoiceOption option = (ChoiceOption)choiceOptions.nextElement();
				if (option instanceof CheckBoxItem) {
					((CheckBoxItem)option).setForeground(color);
				}
				if (option instanceof RadioButtonItem) {
					((RadioButtonItem)option).setForeground(color);
				}
			}
		}
		savedForeground = color;
	}
	
	/**
	 * Returns the color currently in use for the text.
	 *
	 * @return the color currently in use for the text.
	 * @see IAChoiceGroup#setForeground setForeground
	 */
	@Override
	public Color getForeground() {
		// A saved color takes precedence over whatever the inner controls report.
		if (savedForeground != null) return savedForeground;
		else if (uniqueControl instanceof ComboBoxControl) {
			return ((ComboBoxControl)uniqueControl).getForeground();
		}
		else if (uniqueControl instanceof ListControl) {
			return ((ListControl)uniqueControl).getForeground();
		}
		else return super.getForeground();
	}

	/**
	 * Handles the COMBOBOX, LIST, CHECKBOXES, and RADIO_BUTTONS types.
	 *
	 * @param font Font to be used.
	 * @see IAChoiceGroup#getFont getFont
	 */
	@Override
	public void setFont(Font font) {
		super.setFont(font);
		// Saved before propagating so getFont returns it even if an inner control changes it.
		savedFont = font;
		if (internalComponent instanceof SelectorControlsPanel) {
			if (uniqueControl instanceof ComboBoxControl) {
				((ComboBoxControl)uniqueControl).setFont(font);
			}
			if (uniqueControl instanceof ListControl) {
				((ListControl)uniqueControl).setFont(font);
			}
		}
		else if (internalComponent instanceof OptionGroupPanel) {
			Enumeration choiceOptions = itemsAndControls.elements();
			while (choiceOptions.hasMoreElements()) {
				ChoiceOption option = (ChoiceOption)choiceOptions.nextElement();
				if (option instanceof CheckBoxItem) {
					((CheckBoxItem)option).setFont(font);
				}
				if (option instanceof RadioButtonItem) {
					((RadioButtonItem)option).setFont(font);
				}
			}
		}
	}
	
	/**
	 * Returns the Font currently in use for the text.
	 *
	 * @return the Font currently in use for the text.
	 * @see IAChoiceGroup#setFont setFont
	 */
	@Override
	public Font getFont() {
		if (savedFont != null) return savedFont;
		if (uniqueControl instanceof ComboBoxControl) {
			return ((ComboBoxControl)uniqueControl).getFont();
		}
		else if (uniqueControl instanceof ListControl) {
			return ((ListControl)uniqueControl).getFont();
 		}
		else return super.getFont();
	}
	
	/**
	 * Refreshes the inner component.
	 */
	public void prepare() {
		// Call after adding or removing items so the inner component shows the current set.
		internalComponent.refresh();
	}
}

package com.zerog.ia.api.pub.controls;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.ComponentFactory;
import unnamed.TextFieldControl;

/**
 * With an IATextField, the user can enter and edit text. It can be created
 * as a plain text field or as a password field.
 */
public class IATextField extends IAControl {
	/**
	 * TEXT_FIELD and PASSWORD_FIELD select which inner control the constructor builds; any other
	 * value builds none.
	 */
	public static final int TEXT_FIELD = 0;
	public static final int PASSWORD_FIELD = 1;
	
	private TextFieldControl internalComponent;
	private Vector actionListeners = new Vector();
	private Vector keyListeners = new Vector();

	
	/**
	 * Creates a TextField that behaves like the
	 * native TEXT_FIELD.
	 */
	public IATextField() {
		this(TEXT_FIELD);
	}
	
	/**
	 * Creates the TextField in the mode specified by
	 * the type of text field given.
	 *
	 * @see IATextField#TEXT_FIELD
	 * @see IATextField#PASSWORD_FIELD
	 * @param type an int which determines the input type 
	 */
	public IATextField(int type) {
		// An unknown type yields null, and addListeners then fails on it.
		internalComponent = createInternalComponent(type);
		addListeners(internalComponent);
		setComponent(internalComponent);
	}
	
	/**
	 * Creates a TextField containing the value specified
	 * behaving like the native TEXT_FIELD. 
	 *
	 * @param value a String, the initial value in the text field.
	 */
	public IATextField(String value) {
		this(TEXT_FIELD, value);
	}
	
	/**
	 * Creates a TextField containing the value specified
	 * and in the mode specified by a text field type.
	 *
	 * @see IATextField#TEXT_FIELD
	 * @see IATextField#PASSWORD_FIELD
	 * @param value a String, which is the initial value found in the text field.
	 * @param type an int, which determines the input type.
	 */
	public IATextField(int type, String value) {
		this(type);
		// Runs after the one-argument constructor so the inner field already exists.
		setText(value);
	}	
	
	private TextFieldControl createInternalComponent(int type) {
		switch(type) {
			case TEXT_FIELD: return ComponentFactory.createInputField("", true);
			case PASSWORD_FIELD: return ComponentFactory.createPasswordField(true);
			default: return null;
		}
	}
	
	private void addListeners(TextFieldControl textField) {
		// The events are rewritten to name this wrapper as their source before forwarding.
		final IAControl that = this;
		textField.addActionListener( new ActionListener() {
		
			public void actionPerformed(ActionEvent e) {
				e.setSource(that);
				Enumeration listeners = actionListeners.elements();
				while (listeners.hasMoreElements()) {
					((ActionListener)listeners.nextElement()).actionPerformed(e);
				}	
			}				
		});
		// Key events are forwarded from the inner field to listeners registered on this wrapper.
		textField.addKeyListener( new KeyListener() {
		
			public void keyPressed(KeyEvent e) {
				e.setSource(that);
				Enumeration listeners = keyListeners.elements();
				while (listeners.hasMoreElements()) {
					((KeyListener)listeners.nextElement()).keyPressed(e);
				}	
			}
			
			public void keyReleased(KeyEvent e) {
				e.setSource(that);
				Enumeration listeners = keyListeners.elements();
				while (listeners.hasMoreElements()) {
					((KeyListener)listeners.nextElement()).keyReleased(e);
				}	
			}
			
			public void keyTyped(KeyEvent e) {
				e.setSource(that);
				Enumeration listeners = keyListeners.elements();
				while (listeners.hasMoreElements()) {
					((KeyListener)listeners.nextElement()).keyTyped(e);
				}	
			}
		});
	}
	
	@Override
	public void setBackground(Color color) {
		// Set on both the wrapper and the inner field; getBackground reads only the inner field.
		super.setBackground(color);
		internalComponent.setBackground(color);
	}
	
	@Override
	public Color getBackground() {
		return internalComponent.getBackground();
	}
	
	@Override
	public void setForeground(Color color) {
		// The color goes only to the inner field; the wrapper's own foreground is left unchanged.
		internalComponent.setForeground(color);
	}
	
	@Override
	public Color getForeground() {
		return internalComponent.getForeground();
	}
	
	/**
	 * Sets the font.
	 *
	 * @param font the font to be used
	 * @see #getFont
	 */
	@Override
	public void setFont(Font font) {
		internalComponent.setFont(font);
	}


	/**
	 * Gets the current font.
	 *
	 * @return the current font
	 * @see #setFont
	 */
	@Override
	public Font getFont() {
		return(internalComponent.getFont());
	}
	
	/**
	 * Sets the value in the text field.
	 *
	 * @param value a String, the value in the text field.
	 * @see IATextField#getText getText
	 */
	public void setText(String value) {
		internalComponent.setText(value);
	}
	
	/**
	 * Gets the value in the text field.
	 *
	 * @return a String, the value found in the text field.
	 * @see IATextField#setText setText
	 */
	public String getText() {
		return(internalComponent.getText());
	}
	
	/**
	 * Adds a listener to receive action events from the
	 * text field.
	 *
	 * @param l The ActionListener
	 * @see #removeActionListener
	 */
	public void addActionListener(ActionListener l) {
		actionListeners.add(l);
	}
	
	/**
	 * Removes an existing action event listener. 
	 *
	 * @param l The ActionListener
	 * @see #addActionListener
	 */
	public void removeActionListener(ActionListener l) {
		actionListeners.remove(l);
	}

	/**
	 * Adds a listener to receive key events from the
	 * text field.
	 *
	 * @param l The KeyListener
	 * @see #removeKeyListener
	 */
	@Override
	public void addKeyListener(KeyListener l) {
		// Overridden so key listeners are held in this list and fed by the inner field's events,
		// not attached to the wrapper itself.
		keyListeners.add(l);
	}
	
	/**
	 * Removes an existing key event listener. 
	 *
	 * @param l The KeyListener
	 * @see #addKeyListener
	 */
	@Override
	public void removeKeyListener(KeyListener l) {
		// Removes only from this wrapper's list; a listener added twice must be removed twice.
		keyListeners.remove(l);
	}

}

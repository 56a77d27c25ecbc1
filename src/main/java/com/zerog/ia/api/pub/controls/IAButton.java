/*
 * Wraps a button made by ComponentFactory so that it fills this control. Each action of that
 * button is passed on to the listeners registered here, with this wrapper set as the event's
 * source. Label, font and foreground are read and written on the inner button.
 */
package com.zerog.ia.api.pub.controls;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.ComponentFactory;
import unnamed.ActionButton;

public class IAButton extends IAControl {
	private ActionButton internalComponent;
	private Vector actionListeners = new Vector();
	
	public IAButton() {
		internalComponent = createInternalComponent();
		addListeners(internalComponent);
		setComponent(internalComponent);
	}
	
	public IAButton(String label) {
		// The no-argument constructor has to run first, because setLabel writes to the inner
		// button that it creates.
		this();
		setLabel(label);
	}
	
	private ActionButton createInternalComponent() {
		return ComponentFactory.createButton("");
	}
	
	private void addListeners(ActionButton button) {
		button.addActionListener( new ActionListener() {
		
			public void actionPerformed(ActionEvent e) {
				e.setSource(IAButton.this);
				// Listeners are called in the order they were added. One added twice is called
				// twice, and removeActionListener drops only its first entry.
				Enumeration listeners = actionListeners.elements();
				while (listeners.hasMoreElements()) {
					((ActionListener)listeners.nextElement()).actionPerformed(e);
				}	
			}
		});
	}
	
	public void setLabel(String label) {
		internalComponent.setLabel(label);
	}
	
	public String getLabel(){
		return internalComponent.getLabel();
	}

	@Override
	public void setForeground(Color color) {
		internalComponent.setForeground(color);
	}
	
	@Override
	public Color getForeground() {
		return internalComponent.getForeground();
	}
	
	@Override
	public void setFont(Font font) {
		internalComponent.setFont(font);
	}
	
	@Override
	public Font getFont() {
		return internalComponent.getFont();
	}
	
	
	public void addActionListener(ActionListener l) {
		actionListeners.add(l);
	}
	
	
	public void removeActionListener(ActionListener l) {
		actionListeners.remove(l);
	}
}

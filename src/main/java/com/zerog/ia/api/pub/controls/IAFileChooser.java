/*
 * Wraps a file chooser or directory chooser built by ComponentFactory, picked by a type constant
 * at construction. The chooser's action events are passed on to listeners registered on this
 * control, with this wrapper set as the source. The path and the path field's font and colors are
 * read and set on the inner chooser, and the wrapper stores neither.
 */
package com.zerog.ia.api.pub.controls;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.ComponentFactory;
import unnamed.FileChooserControl;

public class IAFileChooser extends IAControl {
	public static final int FILE_CHOOSER = 0;
	public static final int DIRECTORY_CHOOSER = 1;
	
	private Vector actionListeners = new Vector();
	private FileChooserControl internalComponent;
	
	
	public IAFileChooser() {
		// Every constructor ends in the type-and-path one, so with no arguments the result is a
		// file chooser whose starting path is the empty string.
		this(FILE_CHOOSER);
	}
	
	public IAFileChooser(int type) {
		this(type, "");
	}
	
	public IAFileChooser(String startingPath) {
		this(FILE_CHOOSER, startingPath);
	}
	
	public IAFileChooser(int type, String startingPath) {
		// The inner chooser has to exist before listeners are attached to it and before
		// setComponent places it as this control's only child.
		internalComponent = createInternalComponent(type, startingPath);
		addListeners(internalComponent);
		setComponent(internalComponent);
	}
	
	
	private FileChooserControl createInternalComponent(int type, String startingPath) {
		switch(type) {
			case FILE_CHOOSER: return ComponentFactory.createFileChooser(startingPath);
			case DIRECTORY_CHOOSER: return ComponentFactory.createDirectoryChooser(startingPath);
			// Any type other than the two constants yields null, and the constructor then throws a
			// NullPointerException when it attaches the listener.
			default: return null;
		}
	}
	
	private void addListeners(FileChooserControl chooser) {
		chooser.addActionListener( new ActionListener() {
		
			public void actionPerformed(ActionEvent e) {
				e.setSource(IAFileChooser.this);
				Enumeration listeners = actionListeners.elements();
				while (listeners.hasMoreElements()) {
					((ActionListener)listeners.nextElement()).actionPerformed(e);
				}	
			}
		});
	}
	
	public void setPathFieldFont(Font font) {
		internalComponent.setPathFieldFont(font);
	}
	
	public Font getPathFieldFont() {
		return(internalComponent.getPathFieldFont());
	}

	public void setPathFieldForeground(Color color) {
		internalComponent.setPathFieldForeground(color);
	}

	public Color getPathFieldForeground() {
		return(internalComponent.getPathFieldForeground());
	}

	public void setPathFieldBackground(Color color) {
		internalComponent.setPathFieldBackground(color);
	}

	public Color getPathFieldBackground() {
		return(internalComponent.getPathFieldBackground());
	}

	public void setPath(String newPath) {
		internalComponent.setPath(newPath);
	}
	
	public String getPath() {
		return(internalComponent.getPath());
	}
	

	public void addActionListener(ActionListener al) {
		actionListeners.add(al);
	}

	
	public void removeActionListener(ActionListener al) {
		actionListeners.remove(al);
	}
}

/*
 * Wraps either a plain label from ComponentFactory or a WrappingLabel, chosen once by a type
 * constant. Text, font and color are passed through to the inner label, and each method tells the
 * two kinds apart by checking for PlainLabel.
 */
package com.zerog.ia.api.pub.controls;

import java.awt.Color;
import java.awt.Font;

import unnamed.ComponentFactory;
import unnamed.ControlComponent;
import unnamed.PlainLabel;
import unnamed.WrappingLabel;

public class IALabel extends IAControl {
	public static final int PLAIN_LABEL = 0;
	public static final int WRAPPING_LABEL = 1;
	
	private ControlComponent internalComponent;
	
	public IALabel() {
		this(PLAIN_LABEL);
	}
	
	
	public IALabel(int type) {
		internalComponent = createInternalComponent(type);
		setComponent(internalComponent);
	}
	
	public IALabel(String label) {
		this(PLAIN_LABEL, label);
	}
	
	
	public IALabel(int type, String label) {
		// Calling this(type) first creates the inner label that setText then fills.
		this(type);
		setText(label);
	}
	
	private ControlComponent createInternalComponent(int type) {
		switch(type) {
			case PLAIN_LABEL: return ComponentFactory.createLabel("");
			// Unlike the plain label, the wrapping label is built directly instead of through the
			// factory, and it also starts with empty text.
			case WRAPPING_LABEL: return new WrappingLabel("");
			default: return null;
		}
	}
	
	@Override
	public void setForeground(Color color) {
		// The wrapper keeps the color too, as getForeground reports it for a wrapping label.
		super.setForeground(color);
		internalComponent.setForeground(color);
	}
	
	@Override
	public Color getForeground() {
		// Only a plain label reports its own color; a wrapping label falls back to the wrapper's
		// color, which setForeground sets as well.
		if (internalComponent instanceof PlainLabel) {
			return internalComponent.getForeground();
		} else {
			return super.getForeground();
		}
	}
	
	@Override
	public void setFont(Font font) {
		// Only the inner label receives the font, and getFont reads it back from there rather than
		// from the wrapper.
		internalComponent.setFont(font);
	}
	
	
	@Override
	public Font getFont() {
		return(internalComponent.getFont());
	}
	
	
	public void setText(String text) {
		// Any inner component that is not a PlainLabel is cast to WrappingLabel, both here and in
		// getText.
		if (internalComponent instanceof PlainLabel) {
			((PlainLabel)internalComponent).setText(text);
		} else {
			((WrappingLabel)internalComponent).setText(text);
		}
	}
	
	
	public String getText() {
		if (internalComponent instanceof PlainLabel) {
			return ((PlainLabel)internalComponent).getText();
		} else {
			return ((WrappingLabel)internalComponent).getText();
		}
	}
}

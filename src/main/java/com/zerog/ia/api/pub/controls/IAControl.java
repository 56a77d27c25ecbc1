package com.zerog.ia.api.pub.controls;

import com.zerog.ia.installer.util.BidiUtil;
import com.zerog.ia.installer.util.BidiUtilFactory;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JComponent;

import unnamed.ControlComponent;

/**
 * The IAControl class provides a wrapper around an internal
 * UI component and applies the bidi orientation to it.
 */

public abstract class IAControl extends JComponent {

	/**
	 * Defines an orientation that respects the bidi specific orientation 
	 * (right to left or left to right), based on the current locale.
	 */
	public static final int BIDI_BASED_ON_LOCALE = 0;

	/**
	 * Defines a left to right orientation.
	 */
	public static final int BIDI_LEFT_TO_RIGHT = 1;

	/**
	 * Defines a right to left orientation.
	 */
	public static final int BIDI_RIGHT_TO_LEFT = 2;

	/**
	 * Orientation helper obtained once per control and used whenever the orientation or the
	 * wrapped component changes.
	 */
	private BidiUtil bidiutil;
	private int bidiOrientation = BIDI_BASED_ON_LOCALE;
	
	public IAControl() {
		bidiutil = BidiUtilFactory.getInstance();
	}

	public void setBidiOrientation(int type) {
		bidiOrientation = type;
		bidiutil.applyComponentOrientation(
			this,
			bidiutil.getPreferredOrientation(type)
		);
	}
	
	/**
	 * The wrapped component follows, so a control that an IAChoiceGroup option enables or
	 * disables is really switched.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (int i = 0; i < getComponentCount(); i++) {
			getComponent(i).setEnabled(enabled);
		}
	}

	public int getBidiOrientation() {
		return bidiOrientation;
	}

	public void setComponent(ControlComponent component) {
		// Each control holds exactly one child filling it through a 1x1 grid; replacing it drops
		// the previous one.
		removeAll();
		setLayout(new GridLayout(1,1,0,0));
		add((Component)(component));
		// Orientation is applied again because the new child was not present when
		// setBidiOrientation last ran.
		bidiutil.applyComponentOrientation(
			this,
			bidiutil.getPreferredOrientation(bidiOrientation)
		);
	}
}

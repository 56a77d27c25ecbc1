package com.zerog.ui.gui;

/**
 * The standard alert and confirm dialog (SwingStandardDialog).
 */
public interface iStandardDialog {
}

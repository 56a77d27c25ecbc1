package com.zerog.ia.api.pub;

import javax.swing.JPanel;

/**
 * The base of a custom-code installer panel, on which the com.zerog.ia.api.pub.controls controls
 * are placed.
 */
public class CustomCodePanel extends JPanel {
}

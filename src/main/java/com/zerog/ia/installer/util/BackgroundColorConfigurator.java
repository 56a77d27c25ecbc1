package com.zerog.ia.installer.util;

import java.awt.Color;
import java.awt.SystemColor;

/**
 * A background colour setting of the install frame: the system's colour (behaviour 0) or a
 * custom RGB value (behaviour 2).
 */
public class BackgroundColorConfigurator
{
    public static final int SYSTEM_COLOR = 0;
    public static final int CUSTOM_COLOR = 2;

    /**
     * Follows the system colour until custom is chosen.
     */
    private int behavior = SYSTEM_COLOR;
    /**
     * Stored as white, so switching to custom starts from white.
     */
    private int colorRGB = Color.white.getRGB();

    public int getBehavior() { return behavior; }
    public void setBehavior(int behavior) { this.behavior = behavior; }
    public int getColorRGB() { return colorRGB; }
    public void setColorRGB(int colorRGB) { this.colorRGB = colorRGB; }

    /**
     * The colour to paint with when the installer runs.
     */
    public Color getRuntimeColor()
    {
        // Every behaviour other than CUSTOM_COLOR gives the system control colour. new Color(int)
        // makes the colour opaque and ignores the top byte of colorRGB.
        return behavior == CUSTOM_COLOR ? new Color(colorRGB) : SystemColor.control;
    }
}

package com.zerog.ia.designer;

import java.awt.Color;

import unnamed.DesignerColors;
import unnamed.GridBagPanel;

/**
 * A panel that shows one object of the project for editing.
 */
public class Dashboard extends GridBagPanel
{
    /**
     * Read once when the class loads; every dashboard shares this color.
     */
    public static Color backgroundColor = DesignerColors.getActiveColor();

    public Dashboard()
    {
        setBackground(backgroundColor);
    }
}

package com.zerog.ia.designer.gui.zgbutton;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JToggleButton;

import unnamed.TaskButtonStyle;

/**
 * A button in the designer's task list. The buttons made with one style are one group: choosing
 * one makes it the active task and the others inactive. Its action command is its label.
 */
public class ZGTaskButton extends JToggleButton
{
    private Color activeBackground;
    private Color inactiveBackground;

    public ZGTaskButton(String label, TaskButtonStyle style)
    {
        super(label);
        style.apply(this);
        // The background follows the selected state, whether a click or setState changed it.
        addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                updateBackground();
            }
        });
    }

    public void setActiveBackgroundColor(Color color)
    {
        activeBackground = color;
        updateBackground();
    }

    public void setInactiveBackgroundColor(Color color)
    {
        inactiveBackground = color;
        updateBackground();
    }

    /**
     * Makes this the active task (or not) without firing an action.
     */
    public void setState(boolean active)
    {
        // The item listener still runs, so the background follows this change too.
        setSelected(active);
    }

    /**
     * A null colour leaves the current background as it is. Until both colours are set, one of the
     * states keeps its earlier look.
     */
    private void updateBackground()
    {
        Color color = isSelected() ? activeBackground : inactiveBackground;
        if (color != null)
        {
            setBackground(color);
        }
    }
}

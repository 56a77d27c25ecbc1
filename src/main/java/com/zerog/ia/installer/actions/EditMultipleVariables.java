/*
 * When run, walks the saved property list in order and sets one installer variable per entry. It
 * then returns the base action's result.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.util.VariableFacade;
import com.zerog.ia.installer.util.VariablePropertyData;

import java.util.Vector;

/**
 * Sets several installer variables, each to its value.
 */
public class EditMultipleVariables extends Action
{
    /**
     * Each element must be a VariablePropertyData, or the cast in installSelf fails. Values are
     * passed as stored, without variable substitution.
     */
    private Vector propertyList = new Vector();

    public static String[] getSerializableProperties()
    {
        return new String[] { "propertyList" };
    }

    public Vector getPropertyList() { return propertyList; }
    public void setPropertyList(Vector v) { this.propertyList = v; }

    public IAStatus installSelf() throws Exception
    {
        for (int i = 0; i < propertyList.size(); i++)
        {
            VariablePropertyData data = (VariablePropertyData) propertyList.elementAt(i);
            VariableFacade.getInstance().setVariable(data.getName(), data.getValue());
        }
        return super.installSelf();
    }
}

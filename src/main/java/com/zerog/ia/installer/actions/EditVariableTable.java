/*
 * Sets one installer variable when run, and shows itself as "name = value".
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;

/**
 * Sets an installer variable, named with its dollar signs such as $BUILD_DATE$, to a value.
 */
public class EditVariableTable extends Action
{
    private String name = "";
    private String value = "";

    public static String[] getSerializableProperties()
    {
        return new String[] { "name", "value" };
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }

    public IAStatus installSelf() throws Exception
    {
        // Strips every dollar sign from the name, so $BUILD_DATE$ becomes BUILD_DATE, and
        // substitutes variables in the value before storing it.
        variableFacade.setVariable(name.replace("$", ""), variableFacade.substitute(value));
        return super.installSelf();
    }

    public String getVisualNameSelf()
    {
        // Shows the raw name and value, dollar signs included.
        return name + " = " + value;
    }
}

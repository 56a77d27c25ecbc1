package com.zerog.ia.installer.util;

import java.util.Hashtable;

/**
 * The installer variables of this run, by name.
 */
public class VariableManager
{

    private static VariableManager instance;

    private Hashtable variables = new Hashtable();

    public static synchronized VariableManager getInstance()
    {
        if(instance == null)
            instance = new VariableManager();
        return instance;
    }

    public Object getVariable(String name)
    {
        return variables.get(name);
    }

    public void setVariable(String name, Object value)
    {
        if(value == null)
            variables.remove(name);
        else
            variables.put(name, value);
    }
}

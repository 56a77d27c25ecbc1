/*
 * Writes one registry value made from three configured strings, each run through variable
 * substitution at install time. A RegistryAccessException is added to the returned status at level
 * 97, so the action still returns normally. Other exceptions leave installSelf.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;

import unnamed.RegistryAccessException;
import unnamed.RegistryValue;

/**
 * Writes a string value to the Windows registry.
 */
public class MakeRegEntry extends Action
{
    /**
     * The three fields keep their raw text, variables included.
     */
    private String key = "";
    private String valueName = "";
    private String value = "";

    public static String[] getSerializableProperties()
    {
        return new String[] { "key", "valueName", "value" };
    }

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getValueName() { return valueName; }
    public void setValueName(String valueName) { this.valueName = valueName; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }

    public IAStatus installSelf() throws Exception
    {
        IAStatus status = new IAStatus(this, IAStatus.SUCCESS);
        try
        {
            // Substitution happens here, at install time, not in the setters. The stored fields
            // therefore keep their variables, and the values they stand for are read when the
            // action runs.
            new RegistryValue(variableFacade.substitute(key), variableFacade.substitute(valueName), 0,
                    variableFacade.substitute(value), 1, false).write(null);
        }
        catch (RegistryAccessException e)
        {
            status.appendStatus(e.getMessage(), 97);
        }
        return status;
    }
}

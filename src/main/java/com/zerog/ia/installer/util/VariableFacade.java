package com.zerog.ia.installer.util;

/**
 * The view of the installer variables that actions, panels and the project's objects use. It
 * keeps nothing itself: every call goes to the one VariableManager store.
 */
public class VariableFacade
{
    /**
     * It holds no state, so one instance serves all callers. It looks up
     * VariableManager.getInstance() on every call.
     */
    private static VariableFacade instance = new VariableFacade();

    public static VariableFacade getInstance()
    {
        return instance;
    }

    public String substitute(String text)
    {
        return VariableManager.getInstance().substitute(text);
    }

    /**
     * With recursive false, variables inside a value are left as they are.
     */
    public String substitute(String text, boolean recursive)
    {
        return VariableManager.getInstance().substitute(text, recursive);
    }

    public Object getVariable(String name)
    {
        return VariableManager.getInstance().getVariable(name);
    }

    public void setVariable(String name, Object value)
    {
        VariableManager.getInstance().setVariable(name, value);
    }
}

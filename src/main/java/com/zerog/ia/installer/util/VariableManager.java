package com.zerog.ia.installer.util;

import java.util.Hashtable;

import unnamed.VariableRepository;
import java.util.Vector;

/**
 * The store of installer variables. Text refers to a variable as $NAME$; a name may also be given
 * with its dollar signs, which are dropped, so "$X$" and "X" are the same variable.
 */
public class VariableManager implements VariableRepository
{
    private static VariableManager instance = new VariableManager();
    /**
     * Hashtable takes no null keys or values, so setVariable removes a variable rather than
     * storing null.
     */
    private Hashtable variables = new Hashtable();
    private boolean substitutionEnabled = true;

    public static VariableManager getInstance()
    {
        return instance;
    }

    /**
     * Strips one pair of dollar signs. "$X$" becomes "X", while "$" and "$X" stay as they are. A
     * null name throws.
     */
    private static String key(String name)
    {
        if (name.length() > 1 && name.startsWith("$") && name.endsWith("$"))
        {
            return name.substring(1, name.length() - 1);
        }
        return name;
    }

    public Object getVariable(String name)
    {
        return variables.get(key(name));
    }

    public Vector getVariableNames()
    {
        // A copy, so later changes to the store do not show in the returned Vector.
        return new Vector(variables.keySet());
    }

    public String getValueOfVariable(String name)
    {
        Object value = getVariable(name);
        return value == null ? null : value.toString();
    }

    /**
     * A null value removes the variable.
     */
    public void setVariable(String name, Object value)
    {
        if (value == null)
        {
            variables.remove(key(name));
        }
        else
        {
            variables.put(key(name), value);
        }
    }

    /**
     * While substitution is off, substitute gives text back as it is, e.g. so that a script is
     * written with its variables rather than their values.
     */
    public void setSubstitutionEnabled(boolean substitutionEnabled)
    {
        this.substitutionEnabled = substitutionEnabled;
    }

    public boolean isSubstitutionEnabled()
    {
        return substitutionEnabled;
    }

    public String substitute(String text)
    {
        return substitute(text, true);
    }

    /**
     * Replaces each $NAME$ of a known variable by its value; unknown names stay as they are. When
     * recursive, variables inside values are replaced too, to a depth of ten.
     */
    public String substitute(String text, boolean recursive)
    {
        // Null text is given back as null.
        if (text == null || !substitutionEnabled)
        {
            return text;
        }
        // Depth 1 inserts values as they are. Depth 10 lets a value that names itself, such as X =
        // "$X$", stop with "$X$" left in place.
        return substitute(text, recursive ? 10 : 1);
    }

    private String substitute(String text, int depth)
    {
        StringBuffer result = new StringBuffer();
        int start = 0;
        int open;
        while ((open = text.indexOf('$', start)) >= 0)
        {
            int close = text.indexOf('$', open + 1);
            if (close < 0)
            {
                // A '$' with no closing '$' is kept as text by the final append.
                break;
            }
            // The name is looked up as written, without key(). "$$" is an empty name and is never
            // looked up.
            Object value = close > open + 1 ? variables.get(text.substring(open + 1, close)) : null;
            if (value == null)
            {
                // Copy up to, but not including, the closing '$', since it may open the next name.
                // E.g. "a$b$C$" with only C set gives "a$b" followed by C's value.
                result.append(text.substring(start, close));
                start = close;
                continue;
            }
            String valueText = value.toString();
            // Only values that hold a '$' are substituted again, each level one deeper.
            if (depth > 1 && valueText.indexOf('$') >= 0)
            {
                valueText = substitute(valueText, depth - 1);
            }
            result.append(text.substring(start, open)).append(valueText);
            start = close + 1;
        }
        result.append(text.substring(start));
        return result.toString();
    }
}

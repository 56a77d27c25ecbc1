package com.zerog.ia.installer.util;

/**
 * Replaces the variables in a text. A subclass says how a variable is marked and gives each
 * variable's value, and whether that value holds variables to replace in turn.
 */
public abstract class VariableStringResolver
{
    public abstract String getVariableStartPattern();

    public abstract String getVariableEndPattern();

    /**
     * The value of the variable, given with its start and end patterns, or null when it has none.
     * The first element of the array is set to whether the value is to be resolved again.
     */
    public abstract String getValueOfVariable(String variable, boolean[] resolveValue);

    /**
     * The text with each variable that has a value replaced; values are resolved again to a
     * depth of ten.
     */
    public String resolve(String text)
    {
        return resolve(text, 10);
    }

    private String resolve(String text, int depth)
    {
        String start = getVariableStartPattern();
        String end = getVariableEndPattern();
        StringBuffer result = new StringBuffer();
        int from = 0;
        int open;
        while ((open = text.indexOf(start, from)) >= 0)
        {
            // The end pattern is searched after the start pattern, so when both are "$" the same
            // character is not used twice.
            int close = text.indexOf(end, open + start.length());
            if (close < 0)
            {
                // An unclosed start pattern is kept as text by the final append.
                break;
            }
            boolean[] resolveValue = new boolean[1];
            // The variable is passed with both patterns, e.g. "$X$".
            String value = getValueOfVariable(text.substring(open, close + end.length()), resolveValue);
            if (value == null)
            {
                // Copy up to the end pattern but not including it, since it may start the next
                // variable.
                result.append(text.substring(from, close));
                from = close;
                continue;
            }
            // At depth 1 the value goes in unresolved. This ends a value that refers to itself
            // after ten rounds.
            if (resolveValue[0] && depth > 1)
            {
                value = resolve(value, depth - 1);
            }
            result.append(text.substring(from, open)).append(value);
            from = close + end.length();
        }
        return result.append(text.substring(from)).toString();
    }
}

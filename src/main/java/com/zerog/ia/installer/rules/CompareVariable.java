/*
 * A rule that holds when two texts match exactly after variable substitution, or when they differ
 * if the operation is "does not equal".
 */
package com.zerog.ia.installer.rules;

import com.zerog.ia.installer.Rule;

/**
 * Compares two texts after their variables are substituted: "equals" or "does not equal".
 */
public class CompareVariable extends Rule
{
    private String operandOne = "";
    private String operandTwo = "";
    private String operation = "equals";

    public static String[] getSerializableProperties()
    {
        return new String[] { "operandOne", "operandTwo", "operation" };
    }

    public String getOperandOne() { return operandOne; }
    public void setOperandOne(String s) { this.operandOne = s; }
    public String getOperandTwo() { return operandTwo; }
    public void setOperandTwo(String s) { this.operandTwo = s; }
    public String getOperation() { return operation; }
    public void setOperation(String s) { this.operation = s; }

    public boolean evaluateRule()
    {
        boolean equal = variableFacade.substitute(operandOne).equals(variableFacade.substitute(operandTwo));
        // Any operation other than "does not equal", including null or a misspelling, tests for
        // equality; for example, "a" against "A" with "equals" gives false, because the match is
        // case-sensitive.
        return "does not equal".equals(operation) ? !equal : equal;
    }
}

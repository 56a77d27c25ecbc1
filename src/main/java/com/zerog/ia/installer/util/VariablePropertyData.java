package com.zerog.ia.installer.util;

/**
 * An installer variable with the value it is given, and a note on it.
 */
public class VariablePropertyData
{
    private String name;
    /**
     * The value is kept as text. VariableManager stores any object.
     */
    private String value;
    private String comment;

    /**
     * Leaves name, value and comment null until their setters are called.
     */
    public VariablePropertyData()
    {
    }

    public VariablePropertyData(String name, String value, String comment)
    {
        this.name = name;
        this.value = value;
        this.comment = comment;
    }

    public String getName() { return name; }
    public void setName(String s) { this.name = s; }
    public String getValue() { return value; }
    public void setValue(String s) { this.value = s; }
    public String getComment() { return comment; }
    public void setComment(String s) { this.comment = s; }
}

package com.zerog.ia.installer.util;

/**
 * One setting of a launcher's .lax file: key, value and the comment written above it.
 */
public class LAXPropertyData
{
    private String key;
    private String value;
    private String comment;

    /**
     * Leaves key, value and comment null until their setters are called.
     */
    public LAXPropertyData()
    {
    }

    /**
     * Stores the three strings as given, nulls included.
     */
    public LAXPropertyData(String key, String value, String comment)
    {
        this.key = key;
        this.value = value;
        this.comment = comment;
    }

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
}

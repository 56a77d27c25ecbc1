package com.zerog.ia.installer;

/**
 * A label a build configuration can carry.
 */
public class Tag
{
    /**
     * Starts empty rather than null.
     */
    private String tagName = "";

    public String getTagName() { return tagName; }
    public void setTagName(String tagName) { this.tagName = tagName; }
}

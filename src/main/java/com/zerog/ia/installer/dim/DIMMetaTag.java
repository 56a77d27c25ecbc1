package com.zerog.ia.installer.dim;

/**
 * A descriptive name and value that a DIM carries, such as its vendor.
 */
public class DIMMetaTag
{
    /**
     * All three fields start null, and the setters accept any value, null included.
     */
    private String name;
    private String value;
    private String description;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}

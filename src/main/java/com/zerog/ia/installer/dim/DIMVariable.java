package com.zerog.ia.installer.dim;

/**
 * A variable of a DIM reference: its value in the DIM and the value the project gives it.
 */
public class DIMVariable
{
    /**
     * All fields start null. Nothing here keeps value in step with valueInDim.
     */
    private String name;
    private String valueInDim;
    private String value;
    private String description;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getValueInDim() { return valueInDim; }
    public void setValueInDim(String valueInDim) { this.valueInDim = valueInDim; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}

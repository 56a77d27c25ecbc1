/*
 * A named variable with its value and description, declared by a manifest.
 */
package com.installshield.dim;

public interface IDimRuntimeVariable
{

    public abstract String getName();

    public abstract String getValue();

    public abstract String getDescription();
}

package com.installshield.dim;

/**
 * A language with an optional country and variant (null when absent).
 */
public interface IDimLanguage
{

    public abstract String getName();

    public abstract String getCountry();

    public abstract String getVariant();
}

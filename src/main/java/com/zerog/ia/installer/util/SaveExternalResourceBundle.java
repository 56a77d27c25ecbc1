package com.zerog.ia.installer.util;

import java.io.Serializable;
import java.util.Vector;

/**
 * The external resource bundles a parent installer hands to its merge modules, written as a
 * serialized object.
 */
public class SaveExternalResourceBundle implements Serializable
{
    /**
     * The Vector is kept as given, not copied. Its elements must be serializable for this object
     * to be written.
     */
    private Vector externalResourceBundle;

    public SaveExternalResourceBundle(Vector externalResourceBundle)
    {
        this.externalResourceBundle = externalResourceBundle;
    }

    public Vector getExternalResourceBundle()
    {
        return externalResourceBundle;
    }
}

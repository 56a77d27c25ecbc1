package com.zerog.ia.installer.util;

import java.io.Serializable;

/**
 * A bundle of the project's own locale texts, kept as userLocales/<bundle>_<locale>.properties.
 */
public class ExternalResourceBundle implements Serializable
{
    /**
     * Serializable, so renaming this field changes the saved form.
     */
    private String bundleName;

    public String getBundleName() { return bundleName; }
    public void setBundleName(String bundleName) { this.bundleName = bundleName; }
}

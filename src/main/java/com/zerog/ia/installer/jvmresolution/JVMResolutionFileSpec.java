package com.zerog.ia.installer.jvmresolution;

import java.util.Properties;

/**
 * A JVM spec (a .jvm file): how the installer's launcher finds and judges a VM of one kind, as
 * properties, with a description that names the spec.
 */
public class JVMResolutionFileSpec
{
    private Properties properties;

    public JVMResolutionFileSpec(Properties properties)
    {
        this.properties = properties;
    }

    public String getDescription()
    {
        // Null when the file has none; specs made by the parser always have a description that is
        // not blank.
        return properties.getProperty("description");
    }

    public String getProperty(String key)
    {
        // Null for a key the file does not set.
        return properties.getProperty(key);
    }
}

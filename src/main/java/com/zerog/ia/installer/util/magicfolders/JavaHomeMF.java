package com.zerog.ia.installer.util.magicfolders;

/**
 * The home folder of the Java VM the product runs on, $JAVA_HOME$.
 */
public class JavaHomeMF extends MagicFolder
{
    public JavaHomeMF()
    {
        // The java.home of the VM running this code, taken when the folder is first created.
        super(JAVA_HOME, "JAVA_HOME", System.getProperty("java.home"));
    }
}

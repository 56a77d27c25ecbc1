package com.zerog.ia.installer.jvmresolution;

/**
 * A JVM spec file that cannot be read as one.
 */
public class JVMFileParseExpection extends Exception
{
    /**
     * The message names the file and the reason it could not be read.
     */
    public JVMFileParseExpection(String message)
    {
        super(message);
    }
}

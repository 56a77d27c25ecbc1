/*
 * Loads a JVM spec file as Java properties and wraps them in a JVMResolutionFileSpec, rejecting a
 * file that cannot be read or that has no description.
 */
package com.zerog.ia.installer.jvmresolution;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads JVM spec files: "key=value" lines, of which "description" is required.
 */
public class JVMResolutionSpecParserImpl
{
    public JVMResolutionFileSpec parseJVMFile(File file) throws FileNotFoundException, JVMFileParseExpection
    {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file))
        {
            properties.load(in);
        }
        catch (FileNotFoundException e)
        {
            // A missing file is caught ahead of the IOException clause and rethrown unchanged, so
            // callers can tell a missing file from a malformed one.
            throw e;
        }
        catch (IOException | IllegalArgumentException e)
        {
            throw new JVMFileParseExpection(file + ": " + e.getMessage());
        }
        // A description made only of whitespace counts as missing.
        if (properties.getProperty("description", "").trim().length() == 0)
        {
            throw new JVMFileParseExpection(file + " has no description");
        }
        return new JVMResolutionFileSpec(properties);
    }
}

package com.zerog.util;

import java.io.File;
import java.util.StringTokenizer;

/**
 * Static helpers shared by the designer, the build and the installer runtime.
 */
public class ZGUtil
{

    /**
     * The product's resource folder: the class path entry that ends with "resource", or null when
     * the class path has none.
     */
    public static File getResourceDirectory()
    {
        StringTokenizer tokenizer = new StringTokenizer(System.getProperty("java.class.path"), File.pathSeparator);
        while(tokenizer.hasMoreTokens())
        {
            File entry = new File(tokenizer.nextToken());
            if(entry.getName().equals("resource"))
                return entry;
        }
        return null;
    }
}

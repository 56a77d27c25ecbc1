package com.zerog.util.expanders;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The expander for archives of no known kind: writes the archive as it is, under its own name.
 */
public class ExpandToDisk extends ExpandHandler
{
    public void expand(InputStream in, String destDir, String unpackType, String archiveName) throws IOException
    {
        // Only the last part of archiveName is kept. A time of 0 leaves the time of writing.
        writeFile(in, new File(getTargetDir(destDir, unpackType), new File(archiveName).getName()), 0);
    }
}

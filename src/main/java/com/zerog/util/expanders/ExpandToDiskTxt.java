/*
 * Rewrites a text stream so that every line ends with this machine's line separator. It holds the
 * whole result in memory, then writes it into the unpack target folder under the last part of the
 * archive name.
 */
package com.zerog.util.expanders;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Writes a text file under its own name with the line endings of this machine.
 */
public class ExpandToDiskTxt extends ExpandHandler
{
    public void expand(InputStream in, String destDir, String unpackType, String archiveName) throws IOException
    {
        // ISO-8859-1 maps each byte to one char and back, so only the line endings change; \n, \r
        // and \r\n each end a line.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "ISO-8859-1"));
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        for (String line = reader.readLine(); line != null; line = reader.readLine())
        {
            text.write((line + System.getProperty("line.separator")).getBytes("ISO-8859-1"));
        }
        writeFile(new ByteArrayInputStream(text.toByteArray()), new File(getTargetDir(destDir, unpackType), new File(archiveName).getName()), 0);
    }
}

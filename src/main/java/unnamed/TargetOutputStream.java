/*
 * Opens the TargetFile's path for writing through the superclass and keeps the TargetFile, so the
 * stream's holder can reach its file.
 */
package unnamed;

import java.io.IOException;

/**
 * The stream a TargetFile is written through.
 */
public class TargetOutputStream extends DefaultFileOutputStream
{
    private TargetFile targetFile;

    public TargetOutputStream(TargetFile targetFile) throws IOException
    {
        super(targetFile.getPath());
        this.targetFile = targetFile;
    }

    public TargetFile getTargetFile()
    {
        return targetFile;
    }
}

package unnamed;

import java.io.File;

/**
 * Logs each extracted file or directory.
 */
public class DefaultExtractionListener
    implements ExtractionListener
{

    public void onExtracted(File file)
    {
        // The absolute path names the file whatever the working folder is.
        InstallerLog.debug("extracted: " + file.getAbsolutePath());
    }
}

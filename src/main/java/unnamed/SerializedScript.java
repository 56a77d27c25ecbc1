package unnamed;

import java.io.File;

/**
 * A script that ScriptWriter has written: the file that holds it.
 */
public class SerializedScript
{
    private File file;

    /**
     * The file as given to writeScript, not made absolute.
     */
    public SerializedScript(File file)
    {
        this.file = file;
    }

    public File getFile()
    {
        return file;
    }
}

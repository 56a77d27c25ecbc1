package unnamed;

import java.io.File;

/**
 * Maps a file to the path the platform's own tools use for it.
 */
public class NativeFileMapper
{
    public static File map(File file)
    {
        // Only makes the path absolute. Links and ".." parts stay.
        return file.getAbsoluteFile();
    }
}

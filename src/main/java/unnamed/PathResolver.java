package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Maps an archive entry name to the file it is extracted to, or null to skip the entry.
 */
public interface PathResolver
{

    /**
     * A null return means the entry is skipped, not that an error occurred.
     */
    public abstract File resolve(String path)
        throws IOException;
}

package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * Extracts an archive and returns the files and directories it wrote.
 */
public interface Extractor
{

    /**
     * The list names each file and directory written; an I/O failure ends extraction.
     */
    public abstract List extract()
        throws IOException;
}

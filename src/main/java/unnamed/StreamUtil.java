package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream copy helpers.
 */
public class StreamUtil
{

    /**
     * Copies the input to the output and closes both.
     */
    public static void copy(InputStream in, OutputStream out)
        throws IOException
    {
        // Both are closed even when the copy fails, out first, then in.
        try(InputStream source = in; OutputStream target = out)
        {
            source.transferTo(target);
        }
    }

    /**
     * Copies the input to the output, closing each when asked.
     */
    public static void copyStream(InputStream in, OutputStream out, boolean closeIn, boolean closeOut)
        throws IOException
    {
        try
        {
            in.transferTo(out);
            // Flushed so buffered bytes reach the target even when it stays open.
            out.flush();
        }
        finally
        {
            if(closeIn)
                in.close();
            if(closeOut)
                out.close();
        }
    }
}

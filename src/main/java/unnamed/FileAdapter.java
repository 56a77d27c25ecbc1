package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file of the target machine that actions read, write, rename and delete through.
 */
public abstract class FileAdapter
{
    private String path;

    public FileAdapter(String path)
    {
        this.path = path;
    }

    public String getPath()
    {
        return path;
    }

    /**
     * Copies the input to the output, then flushes and closes the output; the input is closed too
     * when asked.
     */
    public static void copyStream(InputStream in, OutputStream out, boolean closeInput) throws IOException
    {
        try
        {
            // Copies 4 KB at a time; read may return fewer bytes, so only count bytes are written.
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, count);
            }
        }
        finally
        {
            // The output is closed even when copying fails; the input stays open for the caller
            // unless closeInput.
            out.close();
            if (closeInput)
            {
                in.close();
            }
        }
    }
}

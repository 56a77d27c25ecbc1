package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file that an action writes on the target machine. Its folder is made when it is written. A
 * tracked file is remembered by the TargetFileFactory, so that the uninstaller removes it.
 */
public class TargetFile extends DefaultFileAdapter
{
    public TargetFile(String path)
    {
        super(path);
    }

    /**
     * false does not untrack a path added before; tracking only adds.
     */
    public void setTracked(boolean tracked)
    {
        if (tracked)
        {
            TargetFileFactory.getInstance().addTrackedPath(getPath());
        }
    }

    public String getPathName()
    {
        return getPath();
    }

    public FileOperationResult putStream(InputStream in, boolean closeOldStream) throws FileAdapterException
    {
        // The folder is made before the file is opened, so writing into a new folder works.
        prepare();
        return super.putStream(in, closeOldStream);
    }

    public OutputStream getOutputStream() throws FileNotFoundException, IOException
    {
        prepare();
        // Each call opens a new stream, which the caller has to close.
        return new TargetOutputStream(this);
    }

    /**
     * Writes the stream to the file; the stream is left open.
     */
    public void writeFrom(InputStream in) throws IOException
    {
        copyStream(in, getOutputStream(), false);
    }

    private void prepare()
    {
        // getAbsoluteFile gives a bare file name a parent folder.
        new File(getPath()).getAbsoluteFile().getParentFile().mkdirs();
    }
}

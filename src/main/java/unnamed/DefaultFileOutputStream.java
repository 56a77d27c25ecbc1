package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * DefaultFileOutputStream is a buffered file output stream that opens
 * its file lazily on the first write.
 */
public class DefaultFileOutputStream extends OutputStream
{
    public BufferedOutputStream out;
    private String path;

    public DefaultFileOutputStream(String path) throws FileNotFoundException, IOException
    {
    		checkAbsolutePath(path);
        // Canonicalizing resolves . and .. and symbolic links, so getPath can differ from the path
        // passed in.
        String canonicalPath = new File(path).getCanonicalPath();
       
        // make use of the File class to insure that the path we want isn't
        // a directory
        File file = new File(canonicalPath);
        if (file.exists()) 
        {
            if (file.isDirectory())
                throw new FileNotFoundException(canonicalPath);
        }
        this.path = canonicalPath;
        
        //touch
        if (!file.exists())
            touchFile();
    }

    /**
     * A basic sanity check that logs when a non-absolute path is passed.
     */
    public void checkAbsolutePath(String path) {
        File pathFile = new File(path);
        if (!pathFile.getAbsolutePath().equals(path)) {
            InstallerLog.log("DefaultFileOutputStream was passed nonabsolute path:"+path);
        }
    }

    private void touchFile() throws FileNotFoundException
    {
        File file = new File(path);
        File parent = new File(file.getParent());
        if (parent != null) {
            if (parent.exists() == false)
                throw new FileNotFoundException("parent did not exist when attempting touch on path: " + file.getAbsolutePath());
        }
        
        if (file.exists() == false)
        {
            if (out == null)
                out = new BufferedOutputStream(new FileOutputStream(path));
        }
    }

    
    /**
     * Opens the file on first use. FileNotFoundException is rethrown as a plain IOException with
     * only its message.
     */
    public void ensureOpen() throws IOException
    {
        if (out == null)
        {
            try 
            {
                out = new BufferedOutputStream(new FileOutputStream(path));
            }
            catch (FileNotFoundException e)
            {
                throw new IOException(e.getMessage());
            }
        }
    }

    /**
     * Closing a stream that was never opened does nothing, so no empty file is created for an
     * existing path.
     */
    public void close() throws IOException
    {
        // the underlying stream may never have been opened
        if (out != null)
        {
            out.close();
        }
    }

    public void flush() throws IOException
    {
        // the underlying stream may never have been opened
        if (out != null)
        {
            out.flush();
        }
    }

    public void write(byte[] b) throws IOException
    {
        ensureOpen();
        out.write(b);
    }

    public void write(byte[] b, int off, int len)
        throws IOException
    {
        ensureOpen();
        out.write(b, off, len);        
    }

    public void write(int b) throws IOException
    {
        ensureOpen();
        out.write(b);
    }
    
    public String getPath()
    {
        return path;
    }

    
    /**
     * Closes the current stream, if any, and opens a new one on the given path.
     */
    public void redirect(String path) throws IOException, FileNotFoundException
    {
    	// The new path is not stored, so getPath keeps reporting the original one after a
    	// redirect.
    	if (out != null)
    		out.close();
        out = new BufferedOutputStream(new FileOutputStream(path));
    }

}

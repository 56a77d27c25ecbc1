package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * DefaultFileAdapter encapsulates all the filesystem-related helper methods that will be used by the
 * default actions. (This does NOT include planning and configuring actions for the default adapter.)
 *
 */
public class DefaultFileAdapter extends FileAdapter
{
    public DefaultFileAdapter(String path)
    {
    	super(path);
    	
    		// A relative path is only logged; it is still accepted.
    		checkAbsolutePath(path);
   	}

    /**
     * A basic sanity check that logs when a non-absolute path is passed.
     */
    public void checkAbsolutePath(String path) {
        File pathFile = new File(path);
        if (!pathFile.getAbsolutePath().equals(path)) {
            InstallerLog.log("DefaultFileOutputStream was passed nonabsolute path");
        }
    }

	/**
	 * Get an InputStream that the caller can use to read the file which this Adapter represents.
	 * 
	 * @return An InputStream that the caller can use to read the file which this Adapter represents.
	 */
	public InputStream getStream() throws FileAdapterException, FileNotFoundException
	{
		// A missing file raises FileNotFoundException, not FileAdapterException.
		if (getFile().exists() == false)
			throw new FileNotFoundException(getPath());
		try
		{
			// Buffer size 4<<10 = 4096 bytes.
			return new BufferedInputStream(new FileInputStream(getPath()), 4<<10);
		}
		catch (Exception e)
		{
			throw new FileAdapterException( e.getMessage(), "read", e, getPath());
		}
	}

	/**
	 * Writes the given InputStream to the file which this Adapter represents.
	 */
	public FileOperationResult putStream(InputStream in, boolean closeOldStream) throws FileAdapterException
	{
		FileOperationResult result = new FileOperationResult(null, getPath());
		try
		{
			// Opening a new FileOutputStream on the path truncates any existing content.
			// closeOldStream is passed through to copyStream.
			copyStream(in, new BufferedOutputStream(new FileOutputStream(getPath())), closeOldStream);
		}
		catch (Exception e)
		{
			throw new FileAdapterException( e.getMessage(), "write", e, getPath());
		}
		result.setStatus(FileOperationResult.SUCCESS);
		return result;
	}

    /**
     * Returns an output stream that writes to the file which this Adapter represents. Never returns null.
     */
    public OutputStream getOutputStream() throws FileNotFoundException, IOException {
    	return new DefaultFileOutputStream(getPath());
    }

	/**
	 * Uses File.renameTo to rename the file our Adapter represents
	 */
	public FileOperationResult renameTo(String dest) throws FileAdapterException, FileNotFoundException
	{
		FileOperationResult result = new FileOperationResult(null, dest);

		if (getFile().exists() == false)
			throw new FileNotFoundException();

		File destFile = new File(dest);
		// An existing destination is removed first, since File.renameTo is platform dependent when
		// the target exists.
		if (destFile.exists()) destFile.delete();
		
		// Try to rename.  If that fails, then stream the file.
		if (!getFile().renameTo(destFile))
		{
			try
			{
				// Fallback: copy, then delete the source. Any failure here, including the
				// source-delete one, surfaces as "java rename failed", because the catch below
				// rewraps it.
				InputStream in = getStream();
				try
				{
					copyStream(in, new FileOutputStream(destFile), true);
				}
				finally
				{
					// closed too when the destination cannot be opened
					in.close();
				}
				if (!getFile().delete())
					throw new FileAdapterException("java rename failed, unable to delete source", "rename", null, getPath());
			}
			catch (Exception e)
			{
				throw new FileAdapterException("java rename failed", "rename", null, getPath());
			}
		}
		
		result.setStatus(FileOperationResult.SUCCESS);
		return result;
	}
	
	/**
	 * Deletes the file our Adapter represents, unless the delete policy leaves it to post-processing.
	 */
	public FileOperationResult delete() throws FileAdapterException
	{
	    // When the policy claims the path, nothing is deleted now. The result is only marked
	    // deferred and gets no SUCCESS status.
	    if (isDeleteHandledByPolicy(getPath())) {
	        FileOperationResult result = new FileOperationResult(null, getPath());
	        result.setDeferred(true);
	        return result;
	    } else {
	        getFile().delete();
	        // Success is judged by the file being gone, not by delete()'s return value, so an
	        // already missing file counts as deleted.
	        if (getFile().exists())
	            throw new FileAdapterException("java file delete failed", "delete", null, getPath());
	        FileOperationResult result = new FileOperationResult(null, getPath());
	        result.setStatus(FileOperationResult.SUCCESS);
	        return result;
	    }
	}

	public File getFile() { return new File(getPath()); }
	
    /**
     * Shared by all adapters. Null means every delete happens at once.
     */
    public static DeletePolicy deletePolicy = null;

    public static void setDeletePolicy(DeletePolicy policy) {
        DefaultFileAdapter.deletePolicy = policy;
    }

    public static boolean isDeleteHandledByPolicy(String imfPath) 
    {
        if (deletePolicy == null) {
            return false;
        } else {
            return deletePolicy.isPathDeleteAlwaysHandledByPostProcess(imfPath);
        }
    }

}

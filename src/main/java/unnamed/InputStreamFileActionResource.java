/*
 * Adapts an already open InputStream to FileActionResource, with name, size and modification time
 * supplied separately. Unset values fall back: getTime returns the current clock on each call, and
 * getSize returns 0. getInputStream hands back the same stream every time.
 */
package unnamed;

import com.zerog.ia.installer.context.FileActionResource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class InputStreamFileActionResource implements FileActionResource
{
	private InputStream inputStream = null;
	private String name = "";
	/**
	 * Public and without a setter; -1 means unset.
	 */
	public long modifiedTime = -1;
	private long fileSize = -1;
	
	public InputStreamFileActionResource(InputStream in)
	{
		super();		
		inputStream = in;
	}
	
	public String getName()
	{
		return name;
	}

	public void setName(String s)
	{
		name = s;
	}
	
	public long getTime()
	{
		if(modifiedTime != -1)
			return modifiedTime;
		return new Date().getTime();
	}	
	
	public long getSize()
	{
		if(fileSize != -1)
			return fileSize;
		return 0;
	}	

	public void setSize(long size)
	{
		fileSize = size;
	}

	public InputStream getInputStream() throws IOException
    {		
		return inputStream;
    }
}

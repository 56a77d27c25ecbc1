package com.zerog.util.expanders;

import java.util.EventObject;

/**
 * The bytes an expander has written so far.
 */
public class ExpandEvent extends EventObject
{
    /**
     * This is the running total of the expander over every file, not one file's size.
     */
    private long bytesWritten;

    public ExpandEvent(Object source, long bytesWritten)
    {
        super(source);
        this.bytesWritten = bytesWritten;
    }

    public long getBytesWritten()
    {
        return bytesWritten;
    }
}

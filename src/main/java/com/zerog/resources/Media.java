package com.zerog.resources;

/**
 * A medium an installer is split onto for distribution, with its capacity in bytes.
 */
public class Media
{
    private String name;
    private long size;

    public Media()
    {
    }

    public Media(String name, long size)
    {
        this.name = name;
        this.size = size;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public long getSize()
    {
        return size;
    }

    public void setSize(long size)
    {
        this.size = size;
    }
}

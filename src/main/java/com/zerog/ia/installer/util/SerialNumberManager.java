package com.zerog.ia.installer.util;

/**
 * Stand-in for the licence system's serial check, whose algorithm is the maker's and is not in
 * the code: it finds no product for any serial, so no serial passes the licence check.
 */
public class SerialNumberManager
{
    private long seed;

    public void setSeed(long seed)
    {
        this.seed = seed;
    }

    /**
     * One flag per product index, none of them set.
     */
    public boolean[] validateSerialNumber(String serial, int products, boolean ignoreCase, String prefix, int length)
    {
        // The array has one entry per product and every entry is false. A negative count throws
        // NegativeArraySizeException.
        return new boolean[products];
    }
}

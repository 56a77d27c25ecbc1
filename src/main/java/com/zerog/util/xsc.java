package com.zerog.util;

/**
 * Smallest form of an obfuscated class of the product, whose meaning the code does not show. It
 * holds no value of its own: b() answers '0', the flag left unset.
 */
public class xsc
{

    /**
     * Always returns '0'.
     */
    public static char b()
    {
        return '0';
    }
}

package com.zerog.util;

import java.util.Vector;

/**
 * Keeps objects reachable for the life of the program.
 */
public class ObjectKeeper
{
    private static final Vector objects = new Vector();

    public static void addObject(Object object)
    {
        // Objects are never removed, so they are never garbage-collected.
        objects.addElement(object);
    }
}

/*
 * An event object that carries only the source it came from.
 */
package com.zerog.ia.installer.events;

public class EndEvent extends java.util.EventObject
{
    public EndEvent(Object source, String s) { super(source); }
}

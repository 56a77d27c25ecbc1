package com.zerog.ia.installer.hosts;

/**
 * Marks an action that is placed under a JEE application server host.
 */
public interface JEEHostable
{
}

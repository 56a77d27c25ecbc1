package com.zerog.ia.installer.hosts;

/**
 * A database server that the installer reaches, as a piece of the install tree.
 */
public class DBHost
{
}

package com.zerog.ia.installer.hosts;

/**
 * A database server the project runs SQL scripts on; each kind of server has its own subclass.
 */
public class DBHost extends InstallHost
{
}

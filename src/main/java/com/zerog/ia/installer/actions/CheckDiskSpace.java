package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;

/**
 * Checks, before the install, that the install folder's disk has room for the install.
 */
public class CheckDiskSpace extends Action
{
}

package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;

/**
 * The disk space check of a console install.
 */
public class CheckDiskSpaceConsole extends Action
{
}

package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;

/**
 * A folder, named by the destination name, that the file actions below it install into.
 */
public class InstallDirectory extends FileAction
{
}

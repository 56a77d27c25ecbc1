package com.zerog.ia.installer.util.magicfolders;

import java.io.File;

/**
 * The root of the system drive, $SYSTEM_DRIVE_ROOT$.
 */
public class SystemDriveRootMF extends MagicFolder
{
    public SystemDriveRootMF()
    {
        super(SYSTEM_DRIVE_ROOT, "SYSTEM_DRIVE_ROOT", File.listRoots()[0].getPath());
    }
}

package com.zerog.ia.installer.uninstall;

import com.zerog.ia.installer.InstallPiece;

/**
 * The root of the uninstall side of the visual tree.
 */
public class UninstallHost extends InstallPiece
{
    public boolean supportsRules()
    {
        return false;
    }
}

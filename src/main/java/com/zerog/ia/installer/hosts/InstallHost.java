package com.zerog.ia.installer.hosts;

import com.zerog.ia.installer.InstallPiece;

/**
 * A target that a project installs into: the machine's file system, an application server or a
 * database server. The pieces below a host in the visual tree install into it.
 */
public class InstallHost extends InstallPiece
{
    public boolean supportsRules()
    {
        // None of the hosts shown here override this, so none of them take rules.
        return false;
    }
}

package com.zerog.ia.installer.util.magicfolders;

/**
 * The folder the product is installed into, $USER_INSTALL_DIR$.
 */
public class InstallDirMF extends MagicFolder
{
    public InstallDirMF()
    {
        // The user's home folder plus "$PRODUCT_NAME$", which getPlatformPath substitutes each
        // time it is read.
        super(INSTALL_DIR, "USER_INSTALL_DIR", System.getProperty("user.home") + java.io.File.separator + "$PRODUCT_NAME$");
    }
}

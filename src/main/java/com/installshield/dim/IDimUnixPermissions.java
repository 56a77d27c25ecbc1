package com.installshield.dim;

/**
 * Unix mode flags: 1, 8 and 64 are read for owner, group and other; 2, 16 and 128 are write; 4, 32
 * and 256 are execute.
 */
public interface IDimUnixPermissions
{

    /**
     * The flag is one bit from the list above; DimElement reads only its lowest set bit.
     */
    public abstract boolean getModeState(int flag);
}

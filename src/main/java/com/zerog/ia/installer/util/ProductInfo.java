package com.zerog.ia.installer.util;

import unnamed.VendorInfo;

/**
 * The description of a product that an installer installs.
 */
public interface ProductInfo
{
    public String getProductName();

    public String getProductURL();

    public String getProductDescription();

    public String getProductPath();

    public String getSupportURL();

    public String getCopyright();

    public String getLicense();

    public com.zerog.registry.UUID getProductID();

    public VendorInfo getVendor();

    /**
     * Major, minor, revision and sub-revision are read as separate numbers. getVersionAsString
     * gives the version as text.
     */
    public int getVersionMajor();

    public int getVersionMinor();

    public int getVersionRevision();

    public int getVersionSubRevision();

    public String getVersionAsString();
}

package com.zerog.resources;

import java.io.OutputStream;
import java.util.zip.ZipOutputStream;

/**
 * The installer archive that a build writes: the project's files go in under their archive paths
 * (ZGUtil.makeZipArchivePath), where the installer finds them through ZGExternalMediaLoader.
 */
public class ZGBuildOutputStream extends ZipOutputStream
{
    public ZGBuildOutputStream(OutputStream out)
    {
        super(out);
    }
}

package com.zerog.util.expanders;

import java.util.EventListener;

/**
 * Told by an expander of each file it writes, for the uninstall log, and of the bytes written so
 * far, for progress.
 */
public interface ExpandListener extends EventListener
{
    /**
     * The event carries the running total over all files, sent after each buffer.
     */
    public void bytesWritten(ExpandEvent event);

    public void writeFilePathToInstallerLog(String destPath, boolean overwrote, boolean shouldRespectShouldUninstall, boolean useSuperClass, boolean doNotInstall);
}

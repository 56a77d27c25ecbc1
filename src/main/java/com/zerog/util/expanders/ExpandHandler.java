package com.zerog.util.expanders;

import com.zerog.ia.installer.IAStatusLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import unnamed.TargetCheck;

/**
 * Writes what an archive holds into a folder of the target machine. Each file must pass the
 * target check; each file and folder written is told to the listeners for the uninstall log.
 */
public abstract class ExpandHandler
{
    private Vector listeners = new Vector();
    private TargetCheck targetCheck;
    /**
     * The total covers every file this handler writes and is never reset.
     */
    private long bytesWritten;

    /**
     * Expands the archive read from in into destDir, or into its folder unpackType when that is
     * not empty. archiveName is the archive's name.
     */
    public abstract void expand(InputStream in, String destDir, String unpackType, String archiveName) throws IOException;

    public void addExpandListener(ExpandListener listener)
    {
        listeners.addElement(listener);
    }

    public void setTargetCheck(TargetCheck targetCheck)
    {
        this.targetCheck = targetCheck;
    }

    /**
     * Only an expander that drives a native application must hear when the installer ends.
     */
    public boolean wantsToKnowAboutInstallerEnding()
    {
        return false;
    }

    public void cleanUp()
    {
    }

    protected File getTargetDir(String destDir, String unpackType)
    {
        // A null or empty unpackType means destDir itself.
        return unpackType == null || unpackType.length() == 0 ? new File(destDir) : new File(destDir, unpackType);
    }

    /**
     * Creates the folder and those above it that are missing, each logged, outermost first.
     */
    protected void makeDir(File dir)
    {
        if (dir == null || dir.exists())
        {
            return;
        }
        // The parent comes first, so folders are made and logged outermost first. getAbsoluteFile
        // lets a relative path still climb to the root, where the parent is null.
        makeDir(dir.getAbsoluteFile().getParentFile());
        // A folder that mkdir did not make is not logged, so the log lists only folders made here.
        if (dir.mkdir())
        {
            logPath(dir.getAbsolutePath(), false);
        }
    }

    /**
     * Writes one file from the stream, which stays open. A file the target check refuses is
     * skipped and its failure goes to the status log.
     */
    protected boolean writeFile(InputStream in, File target, long time) throws IOException
    {
        String path = target.getAbsolutePath();
        if (targetCheck != null)
        {
            targetCheck.setTargetPath(path);
            targetCheck.runCheck();
            if (!targetCheck.isAllowed())
            {
                IAStatusLog.getInstance().addStatus(targetCheck.getFailureStatus());
                return false;
            }
        }
        makeDir(target.getAbsoluteFile().getParentFile());
        // This is read before the stream opens and creates the file, so the log can tell an
        // overwrite from a new file.
        boolean overwrote = target.exists();
        OutputStream out = new FileOutputStream(target);
        try
        {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, count);
                // Listeners get the running total after every buffer, not once per file.
                bytesWritten += count;
                for (int i = 0; i < listeners.size(); i++)
                {
                    ((ExpandListener) listeners.elementAt(i)).bytesWritten(new ExpandEvent(this, bytesWritten));
                }
            }
        }
        finally
        {
            // The file is closed even when reading fails; such a partial file is not logged.
            out.close();
        }
        // A time of 0 or less keeps the time of writing.
        if (time > 0)
        {
            target.setLastModified(time);
        }
        // The file is logged only once it is fully written.
        logPath(path, overwrote);
        return true;
    }

    private void logPath(String path, boolean overwrote)
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            ((ExpandListener) listeners.elementAt(i)).writeFilePathToInstallerLog(path, overwrote, true, false, false);
        }
    }
}

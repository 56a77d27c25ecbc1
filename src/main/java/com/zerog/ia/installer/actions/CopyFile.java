package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Installer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import unnamed.BuildCopyException;
import unnamed.FileActionException;
import unnamed.FileAdapter;
import unnamed.InstallerFile;

/**
 * Copies files on the target machine.
 */
public class CopyFile
{
    public static void copyFile(File source, File target) throws FileActionException
    {
        try
        {
            InputStream in = new FileInputStream(source);
            // getAbsoluteFile ensures a parent exists even for a bare file name; missing parent
            // folders are created.
            target.getAbsoluteFile().getParentFile().mkdirs();
            FileAdapter.copyStream(in, new java.io.FileOutputStream(target), true);
            // File.setExecutable(boolean) sets only the owner's execute permission.
            target.setExecutable(source.canExecute());
        }
        catch (IOException e)
        {
            throw new FileActionException("Could not copy " + source + " to " + target + ": " + e.getMessage(), e);
        }
    }

    /**
     * Copies the file for the installer's actions; the target takes the installer's fixed
     * modification time when the project asks for one (behavior 2).
     */
    public static void copyFile(File source, File target, Installer installer, boolean overwrite) throws FileActionException
    {
        // With overwrite off, an existing target keeps both its content and its modification time.
        if (!overwrite && target.exists())
        {
            return;
        }
        copyFile(source, target);
        // A null installer keeps the time the copy gave the file.
        if (installer != null && installer.getFileModificationTimestampBehavior() == 2)
        {
            target.setLastModified(installer.getFileModificationTimestamp());
        }
    }

    /**
     * Copies a file of a build, replacing the target; a failure is a BuildCopyException naming
     * the source file.
     */
    public static void copyFile(InstallerFile source, InstallerFile target)
    {
        try
        {
            // An existing target is replaced.
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException e)
        {
            // Unchecked, so callers are not required to catch it. It carries only the source's
            // name and the cause.
            throw new BuildCopyException(source.getName(), e);
        }
    }
}

/*
 * Backs up and edits text files for an installer. One pair of methods copies a file under a name
 * made by makeUniqueFile in a stash directory, and another writes a copy with a marked block of
 * lines cut out. A static method later renames such a copy onto the original's path, carrying the
 * original's attributes over. IOExceptions from the backup methods reach the caller, and the swap
 * reports its failures on standard error.
 */
package com.zerog.ia.installer.util.editors;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import unnamed.FileAccess;
import unnamed.InstallerFile;
import unnamed.FileAttributeWriter;
import unnamed.FileAttributeReader;

public class EnvironmentFileWriter {
    public static final String NULL_STR = "";

    /**
     * Creates an empty file when none exists, so a copy can always be made; returns the backup's
     * absolute path, or null when no copy was found afterwards.
     */
    public String makeBackup(String directory, String fileName, String stowAwayDir) throws IOException {
        InstallerFile envFile = new InstallerFile(directory, fileName);
        String backUpFileName = null;
        if (!envFile.exists()) {
            System.err.println("EnvironmentFileWriter: Creating " + envFile.getPath() + ".");
            new FileOutputStream(envFile).close();
        }
        InstallerFile envFileBackup = this.makeBackup(envFile, stowAwayDir);
        if (envFileBackup != null) {
            backUpFileName = envFileBackup.getAbsolutePath();
        }
        return backUpFileName;
    }

    public InstallerFile makeBackup(InstallerFile envFile, String stowAwayDir) throws IOException {
        InstallerFile backUpFile = null;
        try {
            backUpFile = InstallerFile.makeUniqueFile(new InstallerFile(stowAwayDir), envFile.getName(), "");
            envFile.copyTo(backUpFile);
        } catch (IOException ioe) {
            // Only the cause's message goes into the new exception's text; the cause itself is not
            // attached.
            throw new IOException(new StringBuffer().append("EnvironmentFileWriter: cannot backup ").append(envFile.getPath()).append(" (").append(ioe.getMessage()).append(").").toString());
        }
        // A copy that raised no error but left no file behind counts as no backup, so callers must
        // check for null.
        if (backUpFile == null || !backUpFile.exists()) {
            backUpFile = null;
        }
        return backUpFile;
    }

    /**
     * Writes a copy of envFile without the lines from the first match of startingLine through the
     * first match of endingLine after it, both marker lines included. For example, lines A, START,
     * x, END, B give a backup holding A and B. Returns null when either marker is missing or the
     * end does not lie after the start.
     */
    public InstallerFile backupWithoutLineRange(InstallerFile envFile, String backupDir, String startingLine, String endingLine) throws IOException {
        long startOffset = envFile.findLine(startingLine, 0L);
        long endOffset = -1L;
        if (startOffset != -1L) {
            // The end marker is searched only from the start marker's offset onward, so an earlier
            // occurrence of it is ignored.
            endOffset = envFile.findLine(endingLine, startOffset);
        }
        InstallerFile backup = InstallerFile.makeUniqueFile(new InstallerFile(backupDir), envFile.getName(), "");
        if (startOffset == -1L || endOffset == -1L) {
            backup = null;
        } else {
            long length = envFile.length();
            String lineSep = System.getProperty("line.separator");
            if (startOffset <= -1L || endOffset <= -1L || startOffset >= endOffset) {
                backup = null;
            } else {
                RandomAccessFile raf = null;
                RandomAccessFile backupRaf = null;
                try {
                    raf = new RandomAccessFile(envFile, "r");
                    backupRaf = new RandomAccessFile(backup, "rw");
                    // Copies whole lines until the reader reaches the start marker's offset; each
                    // line is trimmed, so indentation is lost, and ends with the platform line
                    // separator.
                    while (raf.getFilePointer() < startOffset) {
                        String currentLine = raf.readLine();
                        String toWrite = currentLine.trim();
                        toWrite = new StringBuffer().append(toWrite).append(lineSep).toString();
                        // RandomAccessFile.readLine turns each byte into one char, so encoding
                        // with ISO-8859-1 writes the same bytes back.
                        backupRaf.write(toWrite.getBytes("ISO-8859-1"));
                    }
                    // Seeks to the end marker and reads past it, so the marker line itself stays
                    // out of the copy.
                    raf.seek(endOffset);
                    raf.readLine();
                    while (raf.getFilePointer() < length) {
                        String currentLine = raf.readLine();
                        String toWrite = currentLine.trim();
                        toWrite = new StringBuffer().append(toWrite).append(lineSep).toString();
                        backupRaf.write(toWrite.getBytes("ISO-8859-1"));
                    }
                    raf.close();
                    backupRaf.close();
                } catch (IOException e) {
                    System.err.println("EnvironmentFileWriter: Backup Failed, edits may not uninstall...");
                    // both files are closed first, so that the backup can be deleted
                    if (raf != null) {
                        raf.close();
                    }
                    if (backupRaf != null) {
                        backupRaf.close();
                    }
                    if (backup != null && backup.exists()) {
                        backup.delete();
                    }
                    throw e;
                }
            }
        }
        return backup;
    }

    /**
     * Puts backup in place of origFile. It first deletes any copy named by a marker line inside
     * origFile, then copies origFile into the user's home directory. It queues origFile's
     * attributes for backup, renames backup onto origFile's path, and deletes both copies. Returns
     * false, after printing the error, if any step throws.
     */
    public static boolean swapFilesAndDeleteBackup(InstallerFile origFile, InstallerFile backup) {
        boolean worked = true;
        InstallerFile savedBackup = InstallerFile.makeUniqueFile(new InstallerFile(System.getProperty("user.home")), origFile.getName(), "");
        try {
            deleteBackupNamedInLog(origFile.getAbsolutePath());
            InstallerFile.copyFile(origFile, savedBackup);
            FileAttributeReader cp = new FileAttributeReader(origFile);
            String output = cp.read();
            FileAttributeWriter.getInstance().queue(backup.toString(), output);
            // The flush comes before the rename, while backup still sits at the path the
            // attributes were queued under.
            FileAttributeWriter.getInstance().flush();
            FileAccess.getInstance().getFile(backup.getAbsolutePath()).renameTo(origFile.getAbsolutePath());
            savedBackup.delete();
            backup.delete();
        } catch (Exception e) {
            worked = false;
            // The home-directory copy is deleted only while origFile still exists, so one version
            // of the file is kept if the original was lost.
            if (savedBackup.exists() && origFile.exists()) {
                savedBackup.delete();
                if (backup.exists()) {
                    backup.delete();
                }
            }
            System.err.println(new StringBuffer().append("Uninstall EditEnvironment cannot access files in ").append(origFile.getParent()).toString());
            System.err.println(new StringBuffer().append("    The copy utility said: ").append(e.getMessage()).toString());
        }
        return worked;
    }

    /**
     * Reads the given file line by line and deletes the file named on the first line containing
     * the marker text; a marker at index 0 is not matched.
     */
    private static void deleteBackupNamedInLog(String logFile) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(logFile));
            String line = null;
            while ((line = br.readLine()) != null) {
                int index = line.indexOf("The unmodified version of this file is saved in ");
                if (index > 0) {
                    // the saved path follows the marker text and drops the line's last character
                    String savedPath = line.substring(50);
                    savedPath = savedPath.substring(0, savedPath.length() - 1);
                    InstallerFile toDelete = new InstallerFile(savedPath);
                    if (toDelete.exists()) {
                        toDelete.delete();
                    }
                    break;
                }
            }
            br.close();
        } catch (IOException e) {
            // A missing or unreadable file is reported and otherwise ignored; one that was opened
            // is closed.
            System.out.println(e.getMessage());
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException closeError) {
            }
        }
    }

    /**
     * With absolute set, the file is built from the given directory and name; otherwise
     * InstallerFile.locateFile finds it by name alone.
     */
    public InstallerFile getFileToEdit(String localFileLocation, String localFileName, boolean absolute) throws IOException {
        InstallerFile f = null;
        if (absolute) {
            f = new InstallerFile(localFileLocation, localFileName);
        } else {
            f = InstallerFile.locateFile(localFileName, "");
        }
        return f;
    }

    /**
     * Inserts the lines at an offset equal to the file's length, which puts them after the
     * existing content; any IOException reaches the caller unchanged.
     */
    public void editFile(InstallerFile f, Vector writeToFile) throws IOException {
        try {
            f.insertLines(writeToFile, f.length());
        } catch (IOException e) {
            throw e;
        }
    }
}

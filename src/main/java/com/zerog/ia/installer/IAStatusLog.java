package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.ia.installer.util.VariableFacade;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import unnamed.InstallerLog;

/**
 * Collects the status of every action that ran, for the install log.
 */
public class IAStatusLog
{
    /**
     * One log per process, shared by every caller of getInstance.
     */
    private static IAStatusLog instance = new IAStatusLog();
    private Vector statuses = new Vector();

    public static IAStatusLog getInstance()
    {
        return instance;
    }

    /**
     * Logs the status once; one below report level 0 is kept out.
     */
    public void addStatus(IAStatus status)
    {
        // IAStatus does not override equals, so contains only keeps out the same object added
        // twice. Two separate statuses with the same content are both logged.
        if (status != null && status.getReportLevel() >= 0 && !statuses.contains(status))
        {
            statuses.addElement(status);
        }
    }

    public Vector getStatuses()
    {
        return statuses;
    }

    /**
     * Creates the folder of the install log, "Logs" in the install folder.
     */
    public File createLogDir()
    {
        // mkdirs reports failure only through its result, which is dropped. If the folder cannot
        // be made, writeLog reports it when opening the file.
        File dir = new File(VariableFacade.getInstance().substitute("$USER_INSTALL_DIR$"), "Logs");
        dir.mkdirs();
        return dir;
    }

    /**
     * Writes the install log, install.log in the log folder: each status logged from the one at
     * first on, the action with its status and messages.
     */
    public void writeLog(int first)
    {
        // The file is replaced, not appended to.
        File file = new File(createLogDir(), InstallUninstaller.installLogDestName);
        try
        {
            PrintWriter out = new PrintWriter(file);
            // A first at or past the end of the list writes an empty log.
            for (int i = first; i < statuses.size(); i++)
            {
                out.println(statuses.elementAt(i));
            }
            out.close();
        }
        catch (IOException e)
        {
            InstallerLog.error("Could not write the install log " + file + ": " + e.getMessage());
        }
    }
}

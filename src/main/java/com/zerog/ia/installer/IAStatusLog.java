package com.zerog.ia.installer;

import com.zerog.ia.installer.util.VariableFacade;

import java.io.File;
import java.util.Vector;

/**
 * Collects the status of every action that ran, for the install log.
 */
public class IAStatusLog
{
    private static IAStatusLog instance = new IAStatusLog();
    private Vector statuses = new Vector();

    public static IAStatusLog getInstance()
    {
        return instance;
    }

    public void addStatus(IAStatus status)
    {
        if (status != null && status.getReportLevel() >= 0)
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
        File dir = new File(VariableFacade.getInstance().substitute("$USER_INSTALL_DIR$"), "Logs");
        dir.mkdirs();
        return dir;
    }
}

package com.zerog.ia.designer.update;

import com.zerog.ia.installer.util.Preferences;
import com.zerog.util.ZGUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.UUID;

import javax.swing.JOptionPane;

/**
 * The designer's side of the update and usage-data service. There is no such server here: the
 * service's address is the preference designer.update.service.url, unset by default. Usage data
 * is kept in a local log, when the user agreed to it (preference designer.ceip.enabled).
 */
public class UpdateFacade
{
    /**
     * There is one shared facade, created when the class loads.
     */
    private static UpdateFacade instance = new UpdateFacade();
    private Thread checkThread;
    private String latestVersion;

    public static UpdateFacade getInstance()
    {
        return instance;
    }

    private static File getLogFile()
    {
        return new File(ZGUtil.getHiddenIADirectory(), "usage.log");
    }

    /**
     * True when the usage log is there but cannot be written.
     */
    public static boolean isLogFileCorrupt()
    {
        File log = getLogFile();
        // A log that does not exist yet is not corrupt.
        return log.exists() && !log.canWrite();
    }

    public static String getServiceAddress()
    {
        // An empty preference counts the same as an unset one: there is no service.
        String address = Preferences.getPreferences().getStringProperty("designer.update.service.url", "");
        return address.length() == 0 ? null : address;
    }

    private static boolean isCEIPEnabled()
    {
        return Preferences.getPreferences().getBooleanProperty("designer.ceip.enabled", false);
    }

    /**
     * Gives this designer installation its agent id, once.
     */
    public void registerUSAgent()
    {
        Preferences p = Preferences.getPreferences();
        // An id is made only when none is stored. It is written at once so it stays the same
        // across runs.
        if (p.getStringProperty("designer.update.agent.id", "").length() == 0)
        {
            p.setStringProperty("designer.update.agent.id", UUID.randomUUID().toString());
            p.writeProperties();
        }
    }

    public void logNonCEIPDataForSales()
    {
        // Like every entry, this is written only when usage data is enabled.
        logTransactionIfCEIP_enabled("Designer", "Start", Integer.valueOf(0), System.getProperty("os.name"));
    }

    public void logTransactionIfCEIP_enabled(String category, String action, Integer level, String detail)
    {
        if (!isCEIPEnabled())
        {
            return;
        }
        // The hidden folder may not exist yet; FileWriter cannot create it. The result of mkdirs
        // is not checked.
        getLogFile().getParentFile().mkdirs();
        // Append mode, so earlier entries are kept.
        try (FileWriter out = new FileWriter(getLogFile(), true))
        {
            // One tab-separated line: date, category, action, level, detail. For example,
            // "<date>\tDesigner\tQuit\t0\t". A tab or newline inside a value shifts the columns.
            out.write(new Date() + "\t" + category + "\t" + action + "\t" + level + "\t" + detail + "\n");
        }
        catch (IOException e)
        {
            // A write failure is only printed. The caller goes on as if the entry were logged.
            System.err.println("UpdateFacade: " + e.getMessage());
        }
    }

    /**
     * Asks the update service, if there is one, for the latest version, in the background, unless
     * a check is under way.
     */
    public synchronized void startCheckForUpdate()
    {
        final String address = getServiceAddress();
        // With no service, or with a check still running, nothing happens. A finished thread is
        // replaced.
        if (address == null || checkThread != null && checkThread.isAlive())
        {
            return;
        }
        checkThread = new Thread("update check")
        {
            public void run()
            {
                // The whole response body, trimmed, is taken as the latest version.
                try (InputStream in = new URL(address).openStream())
                {
                    latestVersion = new String(in.readAllBytes(), "UTF-8").trim();
                }
                catch (IOException e)
                {
                    // Any failure leaves the version null, which the dialog shows as an error.
                    latestVersion = null;
                }
            }
        };
        // Daemon, so a slow or hanging request does not keep the designer from exiting.
        checkThread.setDaemon(true);
        checkThread.start();
    }

    /**
     * Checks for updates and tells the user the result.
     */
    public void startCheckForUpdateWithUI() throws InterruptedException
    {
        if (getServiceAddress() == null)
        {
            JOptionPane.showMessageDialog(null, com.zerog.util.IAResourceBundle.getValue("Designer.UpdateService.noService"));
            return;
        }
        if (checkThread != null)
        {
            // the check under way, such as the start's, ends first: this one asks the service anew
            checkThread.join();
        }
        startCheckForUpdate();
        // This blocks the calling thread until the check ends.
        checkThread.join();
        JOptionPane.showMessageDialog(null, latestVersion == null
                ? com.zerog.util.IAResourceBundle.getValue("Designer.UpdateService.ErrorDialog.Label")
                : com.zerog.util.IAResourceBundle.getValue("Designer.UpdateService.latest") + " " + latestVersion);
        // Cleared so a later call does not wait on this finished thread.
        checkThread = null;
    }

    public void reportIAAboutToQuit()
    {
        logTransactionIfCEIP_enabled("Designer", "Quit", Integer.valueOf(0), "");
    }

    /**
     * Ends the service's background work.
     */
    public synchronized void stopAndExitFNCService()
    {
        // The thread is dropped, so a later start begins a new check.
        if (checkThread != null)
        {
            checkThread.interrupt();
            checkThread = null;
        }
    }
}

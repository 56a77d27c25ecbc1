/*
 * Keeps the designer's settings in memory as a Properties table, loaded once when getPreferences
 * first builds the shared instance and written back only by writeProperties; the setters and
 * append change memory alone. A missing file starts the table empty, and a read or write failure
 * is printed to standard error and otherwise ignored. Recent projects live under the keys
 * designer.recent.project.0 to .9, with 0 the newest.
 */
package com.zerog.ia.installer.util;

import com.zerog.util.ZGUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

/**
 * The designer's preferences, kept as a properties file in the designer's hidden folder, and the
 * list of recently opened projects (at most ten, newest first).
 */
public class Preferences
{
    private static final String RECENT_PROJECT = "designer.recent.project.";
    private static final int MAX_RECENT = 10;
    private static Preferences preferences;

    private File file;
    private Properties properties = new Properties();

    private Preferences(File file)
    {
        this.file = file;
        if (file.exists())
        {
            try
            {
                InputStream in = new FileInputStream(file);
                try
                {
                    properties.load(in);
                }
                finally
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
                System.err.println("Preferences: could not read " + file + ": " + e.getMessage());
            }
        }
    }

    public static synchronized Preferences getPreferences()
    {
        if (preferences == null)
        {
            // The file sits in a preferences subfolder of the hidden folder; writeProperties
            // creates that subfolder when it is absent.
            preferences = new Preferences(new File(ZGUtil.getHiddenIADirectory(), "preferences" + File.separator + "com.zerog.ia.designer.properties"));
        }
        return preferences;
    }

    public String getStringProperty(String key, String defaultValue)
    {
        return properties.getProperty(key, defaultValue);
    }

    /**
     * A null value removes the key.
     */
    public void setStringProperty(String key, String value)
    {
        if (value == null)
        {
            properties.remove(key);
        }
        else
        {
            properties.setProperty(key, value);
        }
    }

    public boolean getBooleanProperty(String key)
    {
        return getBooleanProperty(key, false);
    }

    public boolean getBooleanProperty(String key, boolean defaultValue)
    {
        String value = properties.getProperty(key);
        // Boolean.valueOf gives true only for "true" in any case, so any other stored text reads
        // as false rather than as the default.
        return value == null ? defaultValue : Boolean.valueOf(value).booleanValue();
    }

    public void setBooleanProperty(String key, boolean value)
    {
        properties.setProperty(key, String.valueOf(value));
    }

    /**
     * The recently opened projects, newest first.
     */
    public Vector getProjectFiles()
    {
        Vector files = new Vector();
        // Missing indexes are skipped, so gaps in the stored keys close up in the returned list.
        for (int i = 0; i < MAX_RECENT; i++)
        {
            String path = properties.getProperty(RECENT_PROJECT + i);
            if (path != null)
            {
                files.addElement(new File(path));
            }
        }
        return files;
    }

    /**
     * Puts the project at the head of the recent list; the oldest one drops off past ten.
     */
    public void append(File projectFile)
    {
        Vector files = getProjectFiles();
        // Comparing absolute files drops an earlier entry for the same project, so it appears
        // once; e.g. [a, b, c] with b appended becomes [b, a, c].
        files.removeElement(projectFile.getAbsoluteFile());
        files.insertElementAt(projectFile.getAbsoluteFile(), 0);
        // With ten entries and a new project the Vector holds eleven, and only indexes 0 to 9 are
        // written, so the eleventh drops; keys past the list's size are removed so no stale entry
        // survives.
        for (int i = 0; i < MAX_RECENT; i++)
        {
            if (i < files.size())
            {
                properties.setProperty(RECENT_PROJECT + i, ((File) files.elementAt(i)).getPath());
            }
            else
            {
                properties.remove(RECENT_PROJECT + i);
            }
        }
    }

    public void writeProperties()
    {
        try
        {
            // getParentFile is not null here, since the only constructor call passes a file made
            // from a folder and a name.
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try
            {
                properties.store(out, null);
            }
            finally
            {
                out.close();
            }
        }
        catch (IOException e)
        {
            System.err.println("Preferences: could not write " + file + ": " + e.getMessage());
        }
    }
}

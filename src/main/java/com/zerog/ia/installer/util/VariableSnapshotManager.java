package com.zerog.ia.installer.util;

/**
 * Keeps where the snapshot of the installer variables is saved, for the uninstaller and
 * maintenance runs.
 */
public class VariableSnapshotManager
{
    /**
     * One shared instance for the whole run.
     */
    private static VariableSnapshotManager instance = new VariableSnapshotManager();
    /**
     * Null until setSerializationLocation is called. It is stored as given, without checks.
     */
    private String serializationLocation;

    public static VariableSnapshotManager getInstance()
    {
        return instance;
    }

    public String getSerializationLocation()
    {
        return serializationLocation;
    }

    public void setSerializationLocation(String location)
    {
        this.serializationLocation = location;
    }
}

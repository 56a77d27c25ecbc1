package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;

import java.util.Collection;
import java.util.Vector;

/**
 * An installer (a merge module) run from within this one.
 */
public class Subinstaller extends Action
{
    /**
     * Starts empty and is never replaced; callers get this same vector, so anything they add to it
     * stays here.
     */
    private Vector neededClassesForMaintenance = new Vector();

    /**
     * The class zips the merge module needs when the product is maintained.
     */
    public Collection getNeededClassesForMergeModuleInMaintenancePhase()
    {
        return neededClassesForMaintenance;
    }
}

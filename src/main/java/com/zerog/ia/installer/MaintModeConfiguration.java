/*
 * Holds four maintenance-mode switches, each true until a setter clears it. Main.run reads the
 * first two and puts a rerun into maintenance mode only when both are true, the run is an install
 * and the product ID is already registered.
 */
package com.zerog.ia.installer;

/**
 * What the maintenance mode of an installed product offers: adding and removing features and
 * repairing the install.
 */
public class MaintModeConfiguration
{
    /**
     * Clearing this keeps a rerun in plain install mode, whatever addFeaturesEnabled holds.
     */
    private boolean maintModeSupportEnabled = true;
    private boolean addFeaturesEnabled = true;
    private boolean removeFeaturesEnabled = true;
    private boolean repairInstallsEnabled = true;

    public boolean isMaintModeSupportEnabled() { return maintModeSupportEnabled; }
    public void setMaintModeSupportEnabled(boolean b) { this.maintModeSupportEnabled = b; }
    public boolean isAddFeaturesEnabled() { return addFeaturesEnabled; }
    public void setAddFeaturesEnabled(boolean b) { this.addFeaturesEnabled = b; }
    public boolean isRemoveFeaturesEnabled() { return removeFeaturesEnabled; }
    public void setRemoveFeaturesEnabled(boolean b) { this.removeFeaturesEnabled = b; }
    public boolean isRepairInstallsEnabled() { return repairInstallsEnabled; }
    public void setRepairInstallsEnabled(boolean b) { this.repairInstallsEnabled = b; }
}

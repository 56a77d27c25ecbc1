package com.zerog.ia.installer;

/**
 * Whether the product may be installed more than once on a machine, each install an instance of
 * its own.
 */
public class InstanceDefinition
{
    /**
     * Off by default, so unless set the product installs as one instance.
     */
    private boolean enableInstanceManagement = false;

    public boolean isEnableInstanceManagement() { return enableInstanceManagement; }
    public void setEnableInstanceManagement(boolean b) { this.enableInstanceManagement = b; }
}

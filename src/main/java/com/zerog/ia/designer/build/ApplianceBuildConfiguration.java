package com.zerog.ia.designer.build;

/**
 * What the Build Appliance task builds: a build configuration whose installers go into a
 * virtual-machine appliance.
 */
public class ApplianceBuildConfiguration extends BuildConfiguration
{
}

/*
 * Reuses the Build task for appliance configurations only: just ApplianceBuildConfiguration
 * instances are listed or shown, and a project without one gets a new appliance configuration
 * holding the default build targets.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.build.ApplianceBuildConfiguration;
import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;

/**
 * The Build Appliance task: the project's appliance build configuration.
 */
public class TBuildAppliance extends TBuild
{
    public TBuildAppliance(ZGTaskButton aButton, DesignerHost aHostDesigner)
    {
        super(aButton, aHostDesigner);
    }

    protected boolean isOwnConfiguration(Object configuration)
    {
        return configuration instanceof ApplianceBuildConfiguration;
    }

    protected BuildConfiguration createConfiguration()
    {
        ApplianceBuildConfiguration configuration = new ApplianceBuildConfiguration();
        BuildConfiguration.prepareDefaultBuildTargetsInBuildConfiguration(configuration);
        return configuration;
    }

    public ApplianceBuildConfiguration getCurrentApplianceConfiguration()
    {
        // Every configuration this task can show is an appliance one, so the cast holds; null
        // passes through.
        return (ApplianceBuildConfiguration) getCurrentBuildConfiguration();
    }
}

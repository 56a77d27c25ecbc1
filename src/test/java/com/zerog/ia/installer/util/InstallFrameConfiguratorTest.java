/*
 * InstallFrameConfigurator converts the title colour between hex text and Color: 0A0B0C gives 10,
 * 11, 12, and the hex comes back in upper case. When the system panel background is switched off,
 * it builds the panel background from a packed RGB int.
 */
package com.zerog.ia.installer.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import org.junit.jupiter.api.Test;

class InstallFrameConfiguratorTest
{
    @Test
    void convertsColoursOfTheFrame()
    {
        InstallFrameConfigurator configurator = new InstallFrameConfigurator();
        configurator.setTitleTextColorAsHex("0A0B0C");
        assertEquals(new Color(10, 11, 12), configurator.getTitleTextColor());
        assertEquals("0A0B0C", configurator.getTitleTextColorAsHex());
        configurator.setUseSystemInstallPanelBackgroundRGB(false);
        configurator.setInstallPanelBackgroundRGB(Color.red.getRGB());
        assertEquals(Color.red, configurator.getInstallPanelBackgroundColor());
    }
}

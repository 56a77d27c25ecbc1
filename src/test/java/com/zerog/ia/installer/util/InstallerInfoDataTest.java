/*
 * InstallerInfoData publishes product values as installer variables and reads the product name
 * back from its variable. At design time, with no name set, it falls back to the project file's
 * name.
 */
package com.zerog.ia.installer.util;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.installer.Installer;
import com.zerog.registry.UUID;
import java.beans.Beans;
import java.io.File;
import org.junit.jupiter.api.Test;

class InstallerInfoDataTest
{
    @Test
    void publishesTheProductToInstallerVariables()
    {
        InstallerInfoData data = new Installer().getInstallerInfoData();
        data.setProductName("Widget");
        data.setInstallerTitle("Widget Setup");
        data.setProductVersionMajor(2);
        data.setProductVersionRevision(5);
        VariableFacade variables = VariableFacade.getInstance();
        // Major 2 and revision 5, with the other two parts unset, give version 2.0.5.0.
        assertEquals("Widget Setup 2.0.5.0", variables.substitute("$INSTALLER_TITLE$ $PRODUCT_VERSION_NUMBER$"));
        UUID id = UUID.generate();
        data.setProductID(id);
        assertEquals(id, variables.getVariable("PRODUCT_ID"));
        // the installer reads the name back from its variable
        variables.setVariable("PRODUCT_NAME", "Renamed");
        assertEquals("Renamed", data.getProductName());
        // The vendor is the same object as the data itself.
        assertSame(data, data.getVendor());
    }

    @Test
    void designTimeNameFallsBackToTheProjectFile()
    {
        Installer installer = new Installer();
        installer.setProjectFile(new File("Setup.iap_xml"));
        InstallerInfoData data = installer.getInstallerInfoData();
        data.setProductName(null);
        // Design time is a global Beans flag, so finally clears it; with no name, the project file
        // Setup.iap_xml yields Setup for both name and title.
        Beans.setDesignTime(true);
        try
        {
            assertEquals("Setup", data.getProductName());
            assertEquals("Setup", data.getInstallerTitle());
        }
        finally
        {
            Beans.setDesignTime(false);
        }
    }
}

/*
 * Runs the DIM unit-test builder's command line on a one-element .dim file, then reads the project
 * it writes back through ProjectStore. It checks the product name, the DIM reference and the
 * pre-install actions built around it. A second run on a missing file must return 1 and leave the
 * builder not running. After each test, design time and designer console mode are switched off, so
 * later tests start outside both.
 */
package com.zerog.ia.dim;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.EditVariableTable;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.InstallSummary;
import com.zerog.ia.installer.dim.DIMReference;
import com.zerog.util.ZGUtil;
import java.beans.Beans;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import unnamed.ProjectStore;

class DIMUnitTestBuilderTest
{
    @TempDir
    File dir;

    @AfterEach
    void leaveDesignTime()
    {
        Beans.setDesignTime(false);
        ZGUtil.setDesignerConsoleMode(false);
    }

    @Test
    void writesDimUnitTestProjectThatLoadsBack() throws Exception
    {
        File dim = new File(dir, "unit.dim");
        // The info name carries spaces: the reference keeps " Unit " as written, while the DIM
        // list text shows "Unit".
        Files.write(dim.toPath(), "<dim uuid='u-3'><info name=' Unit ' version='1.0'/></dim>".getBytes());
        // -o names the output folder and -f the .dim file; 0 is the success status.
        assertEquals(0, DIMUnitTestBuilder.run(new String[] { "-o", new File(dir, "out").getPath(), "-f", dim.getPath() }));

        Installer installer = ProjectStore.readInstaller(new FileInputStream(new File(dir, "out/DimUnitTest.iap_xml")));
        // The product name must equal what createProjectName gives, not the DIM's name.
        assertEquals(DIMUnitTestBuilder.createProjectName(), installer.getInstallerInfoData().getProductName());
        DIMReference reference = (DIMReference)installer.getDIMReferences().get(0);
        assertEquals(" Unit ", reference.getDimName());
        assertTrue(installer.getVisualChildrenVector().contains(reference));
        assertTrue(reference.getInstallParents().hasMoreElements());
        // Index 1 of the pre-install actions is expected to be the variable table holding the HTML
        // list of DIMs, and index 5 the install summary.
        EditVariableTable dimList = (EditVariableTable)installer.getPreInstallActions().get(1);
        assertEquals("<b>DIM:</b> Unit<br>", dimList.getValue());
        InstallSummary summary = (InstallSummary)installer.getPreInstallActions().get(5);
        // The summary must sit on a step label other than the one shown while installing.
        assertNotEquals(installer.getInstallProgressLabelIndex(), summary.getLabelIndex());
        assertEquals(1, installer.getBuildConfigurations().size());

        // none.dim was never written, so the run fails and returns 1.
        assertEquals(1, DIMUnitTestBuilder.run(new String[] { "-o", dir.getPath(), "-f", new File(dir, "none.dim").getPath() }));
        assertFalse(DIMUnitTestBuilder.isRunning());
    }
}

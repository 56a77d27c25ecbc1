/*
 * Checks that the singleton spec utility finds .jvm spec files in a resource folder added to the
 * class path. It also checks that, once an edition is set, the utility adds the folders named by
 * the designer.resource.paths.jvmspecs preference. The test writes specs under a temporary folder,
 * refreshes the utility, and compares the descriptions returned for each platform. The finally
 * block restores the edition, the preference and the class path, since each is process-wide and
 * other tests read them.
 */
package com.zerog.ia.designer.util;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.designer.build.BuildTarget;
import com.zerog.ia.installer.jvmresolution.JVMResolutionFileSpec;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.ia.licensing.EditionHelper;
import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import unnamed.Features;

class DiscoverJavaVMSpecFileUtilityTest
{
    @TempDir
    File dir;

    /**
     * Writes the text as a spec file at the path relative to the temporary folder, making any
     * missing parent folders first.
     */
    void spec(String path, String text) throws Exception
    {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }

    /**
     * Joins each spec's description followed by a semicolon, so one string assertion checks both
     * count and order: two specs described A and B give "A;B;". Each element must be a
     * JVMResolutionFileSpec, or the cast throws.
     */
    static String descriptions(Object[] specs)
    {
        StringBuilder text = new StringBuilder();
        for (Object spec : specs)
            text.append(((JVMResolutionFileSpec) spec).getDescription()).append(';');
        return text.toString();
    }

    @Test
    void specsAreFoundPerPlatformAndTheExtraFoldersOnlyWithTheEdition() throws Exception
    {
        spec("resource/jvms/windows/sun.jvm", "description=Sun 1.6\n");
        // Has no description line, and is expected to be left out of the Windows list.
        spec("resource/jvms/windows/broken.jvm", "vendor=nobody\n");
        spec("resource/jvms/linux/ibm.jvm", "description=IBM 6\n");
        spec("extra/windows/ibm.jvm", "description=IBM Windows\n");
        spec("extra/windows/sun.jvm", "description=Sun 1.6\n");
        String classPath = System.getProperty("java.class.path");
        System.setProperty("java.class.path", classPath + File.pathSeparator + new File(dir, "resource"));
        Preferences.getPreferences().setStringProperty("designer.resource.paths.jvmspecs", new File(dir, "extra").getPath());
        try
        {
            DiscoverJavaVMSpecFileUtility specs = DiscoverJavaVMSpecFileUtility.getInstance();
            specs.refreshJVMSpecs();
            // With no edition set, only the resource folder counts, so Windows lists one spec:
            // broken.jvm is dropped and the extra folder is not read.
            assertEquals("Sun 1.6;", descriptions(specs.getSpecsForThisPlatform(BuildTarget.WINDOWS_BUILD_PLATFORM)));
            assertEquals("IBM 6;", descriptions(specs.getLinuxSpecs()));
            // No aix folder was written, so the expected result is an empty array, not null.
            assertEquals(0, specs.getAixSpecs().length);

            // Edition 20 makes the refresh also read the preference's folder.
            Features.setEdition(20);
            specs.refreshJVMSpecs();
            // the Sun spec of the extra folder hides the resource folder's
            String windows = descriptions(specs.getWindowsSpecs());
            // The joined descriptions are the failure message, so a mismatch shows which specs
            // came back.
            assertEquals(2, specs.getWindowsSpecs().length, windows);
            assertTrue(windows.contains("IBM Windows;") && windows.contains("Sun 1.6;"), windows);
        }
        finally
        {
            Features.setEdition(EditionHelper.NO_EDITION);
            Preferences.getPreferences().setStringProperty("designer.resource.paths.jvmspecs", "");
            System.setProperty("java.class.path", classPath);
        }
    }
}

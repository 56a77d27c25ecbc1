/*
 * VariableManager and VariableFacade share one variable store, and substitution works through
 * nesting, unknown names and self-reference. ZGPathManager stores a path under the project folder
 * relative to that folder and restores it against wherever the project file now is.
 */
package com.zerog.ia.installer.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import org.junit.jupiter.api.Test;

class VariablesAndPathsTest
{
    @Test
    void substitutesThroughOneStore()
    {
        VariableManager manager = VariableManager.getInstance();
        VariableFacade facade = VariableFacade.getInstance();
        // The facade accepts a name with its $ delimiters; the lookup below shows it reaches the
        // same store as the manager.
        facade.setVariable("$APP_HOME$", "$BASE$/app");
        manager.setVariable("BASE", "/opt");
        assertEquals("/opt", facade.getVariable("$BASE$"));
        // Nested values resolve, unknown names are kept, and a lone $ is left alone.
        assertEquals("/opt/app/bin and $UNKNOWN$, 5$", facade.substitute("$APP_HOME$/bin and $UNKNOWN$, 5$"));
        // With false, the stored value comes back without its inner variables resolved.
        assertEquals("$BASE$/app", facade.substitute("$APP_HOME$", false));
        facade.setVariable("LOOP", "$LOOP$x");
        // The self-referential LOOP expansion stops after some repeats, leaving at least three
        // x's.
        assertTrue(facade.substitute("$LOOP$").endsWith("xxx"));
        // The manager is a singleton, so substitution is switched back on for later tests.
        manager.setSubstitutionEnabled(false);
        assertEquals("$APP_HOME$", facade.substitute("$APP_HOME$"));
        manager.setSubstitutionEnabled(true);
    }

    @Test
    void storesPathsRelativeToAccessPaths()
    {
        ZGPathManager paths = ZGPathManager.getInstance();
        File project = new File("/work/proj/demo.iap_xml");
        paths.setProjectFile(project);
        String stored = paths.createPathBasedOnAccessPath(new File("/work/proj/lib/a.jar").getPath());
        // The path is stored as the PROJECT_DIR token followed by lib/a.jar relative to the
        // project folder.
        assertEquals(ZGPathManager.PROJECT_DIR + File.separator + "lib" + File.separator + "a.jar", stored);
        // /work/proj-other only shares a prefix with the project folder, so it is kept as given.
        assertEquals(new File("/work/proj-other").getPath(), paths.createPathBasedOnAccessPath(new File("/work/proj-other").getPath()));
        paths.setProjectFile(new File("/elsewhere/demo.iap_xml"));
        // After the project moves, the stored path restores under the new project folder.
        assertEquals(new File("/elsewhere/lib/a.jar").getPath(), paths.restorePath(stored));
        VariableManager.getInstance().setVariable("SUB", "x");
        // $IA_PROJECT_DIR$ resolves to the project folder, and the backslash becomes the platform
        // separator.
        assertEquals(new File("/elsewhere/x/b").getPath(), paths.getSubstitutedFilePath("$IA_PROJECT_DIR$/$SUB$\\b"));
    }
}

/*
 * Unit tests of the installer's trees that run no install. They cover where a file action's
 * destination comes from its visual parents, how a piece leaves the visual and install trees, how
 * rules filter features, and how IAStatus merges codes and messages.
 */
package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.installer.util.VariableFacade;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import java.io.File;
import java.util.Collections;
import org.junit.jupiter.api.Test;

class InstallTreeTest
{
    @Test
    void actionsInstallIntoTheFolderAboveThem()
    {
        Installer installer = Installer.newInstaller(new File("p.iap_xml"), "P");
        VariableFacade.getInstance().setVariable("USER_INSTALL_DIR", "/opt/p");
        GhostDirectory folder = installer.getOSHost().getGhostDirectory(installer.getInstallDir());
        // The install folder is one ghost directory, whether looked up by the install dir or by
        // the INSTALL_DIR magic folder.
        assertSame(folder, installer.getOSHost().getGhostDirectory(MagicFolder.get(MagicFolder.INSTALL_DIR)));
        FileAction lib = new FileAction();
        lib.setDestinationName("lib");
        FileAction jar = new FileAction();
        folder.addVisualChild(lib);
        lib.addVisualChild(jar);
        FileAction readme = new FileAction();
        // readme is inserted relative to lib and is expected at index 1 of the folder's visual
        // children.
        folder.insertVisualInstallable(readme, lib);
        assertEquals(1, folder.getVisualChildrenVector().indexOf(readme));
        // The destination is built from USER_INSTALL_DIR plus each folder above the action, ending
        // in a separator: /opt/p, then lib, gives "/opt/p/lib/" on Unix.
        assertEquals("/opt/p" + File.separator + "lib" + File.separator, jar.getDestinationPath());
        assertSame(installer, jar.getInstaller());

        InstallComponent component = new InstallComponent();
        component.addInstallChild(jar);
        assertSame(component, jar.getInstallComponent());
        // removeFromTrees detaches the action from both its visual parent and its component.
        jar.removeFromTrees();
        assertNull(jar.getVisualParent());
        assertFalse(component.isInstallChildPresent(jar));
        assertNull(jar.getInstallComponent());
    }

    @Test
    void featuresAreFilteredByTheirRules()
    {
        Installer installer = new Installer();
        InstallBundle shown = new InstallBundle();
        InstallBundle hidden = new InstallBundle();
        // The DoNotInstallRule keeps this feature out of the rule-filtered list.
        hidden.addRule(new DoNotInstallRule());
        installer.addVisualChild(shown);
        installer.addVisualChild(hidden);
        assertEquals(Collections.singletonList(shown), installer.getRuleFilteredFeatures());
    }

    @Test
    void statusKeepsTheWorstCode()
    {
        FileAction action = new FileAction();
        action.setDestinationName("a.txt");
        IAStatus status = new IAStatus(action, IAStatus.SUCCESS);
        // Of the codes 97 and 96, the merged status keeps the higher, 97. The messages of both
        // statuses are kept, one each, giving two.
        status.appendStatus("could not copy", 97);
        IAStatus other = new IAStatus(action, "skipped", 96, "a.txt");
        status.mergeStatus(other);
        assertEquals(97, status.getStatus());
        assertEquals(2, status.getMessages().size());
        assertEquals("a.txt", status.getActionDescription());
    }
}

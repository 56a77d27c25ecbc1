/*
 * The Preferences singleton keeps designer settings and a recent-projects list, and writes them to
 * a properties file in the hidden IA folder. The list keeps at most ten entries, puts the newest
 * first, and moves a re-appended file to the front.
 */
package com.zerog.ia.installer.util;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.util.ZGUtil;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class PreferencesTest
{
    @Test
    void keepsSettingsAndRecentProjectsInTheDesignerFolder() throws Exception
    {
        Preferences preferences = Preferences.getPreferences();
        preferences.setBooleanProperty("dialog.rules.paste.warning.show", false);
        preferences.setStringProperty("project.defaults.vendor.name", "Acme");
        // After twelve appends the list holds p11 down to p2; appending p5 again moves it to the
        // front, giving p5, p11 … p6, p4, p3, p2.
        for (int i = 0; i < 12; i++)
        {
            preferences.append(new File("p" + i + ".iap_xml"));
        }
        preferences.append(new File("p5.iap_xml"));
        preferences.writeProperties();

        Vector recent = preferences.getProjectFiles();
        assertEquals(10, recent.size());
        assertEquals(new File("p5.iap_xml").getAbsoluteFile(), recent.get(0));
        assertEquals(new File("p11.iap_xml").getAbsoluteFile(), recent.get(1));
        assertFalse(recent.contains(new File("p1.iap_xml").getAbsoluteFile()));
        assertFalse(preferences.getBooleanProperty("dialog.rules.paste.warning.show", true));
        // A key never set returns the default given.
        assertTrue(preferences.getBooleanProperty("other.flag", true));

        Properties saved = new Properties();
        // writeProperties stores the settings in preferences/com.zerog.ia.designer.properties
        // under the hidden IA folder.
        try (FileInputStream in = new FileInputStream(new File(ZGUtil.getHiddenIADirectory(), "preferences/com.zerog.ia.designer.properties")))
        {
            saved.load(in);
        }
        assertEquals("Acme", saved.getProperty("project.defaults.vendor.name"));
    }
}

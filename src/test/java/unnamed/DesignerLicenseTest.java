/*
 * Checks that the designer's licensing refuses every serial, license server and license file it is
 * given. It also checks that the registration and license values it keeps in Preferences can be
 * written, read and cleared. Features holds the edition and feature bits statically, so each test
 * sets an edition first and the AfterEach hook resets it to none, keeping later tests independent.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.installer.util.Preferences;
import com.zerog.ia.licensing.EditionHelper;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DesignerLicenseTest
{
    /**
     * Twenty letters: well formed in length but not a known serial.
     */
    private static final String SERIAL = "ABCDEFGHIJKLMNOPQRST";

    @AfterEach
    void clearEdition()
    {
        Features.setEdition(EditionHelper.NO_EDITION);
    }

    @Test
    void malformedAndUnknownSerialsAreRefused()
    {
        Features.setEdition(20);
        long features = Features.enterpriseFeatures;
        // Null, 19 and 21 characters, the unknown serial, and dashes in the wrong places must each
        // give 1, and none may change the feature bits or the edition.
        assertEquals(1, DesignerLicense.validateSerial(null));
        assertEquals(1, DesignerLicense.validateSerial("ABCDEFGHIJKLMNOPQRS"));
        assertEquals(1, DesignerLicense.validateSerial(SERIAL + "U"));
        assertEquals(1, DesignerLicense.validateSerial(SERIAL));
        assertEquals(1, DesignerLicense.validateSerial("ABCDEFG-HIJ-KLMNOPQRST"));
        assertEquals(1, DesignerLicense.validateSerial("ABCDEFGH-IJ-KLMNOPQRST"));
        assertFalse(DesignerLicense.checkSerial("ZR4X7Z98F6", new int[]{0, 1, 2, 3, 4, 5, 6, 7}));
        // Normalising drops the dashes and moves the letters GHI ahead of ABCDEF. The dashed form
        // and the plain twenty letters give the same result.
        assertEquals("GHIABCDEFJKLMNOPQRST", DesignerLicense.normalizeSerial("ABCDEFG-HIJ-KLMNOPQRST"));
        assertEquals("GHIABCDEFJKLMNOPQRST", DesignerLicense.normalizeSerial(SERIAL));
        assertEquals(features, Features.enterpriseFeatures);
        assertEquals(EditionHelper.NO_EDITION, EditionHelper.determineEdition());
    }

    @Test
    void registrationAndLicensePreferencesAreSavedAndCleared()
    {
        Features.setEdition(20);
        // The result is not checked; the call supplies the serial that the registration below
        // works from.
        DesignerLicense.validateSerial(SERIAL);
        assertEquals(0, DesignerLicense.saveRegistrationInfo());
        // Expected code: "A", then the first three digits of the session id, then the serial
        // without its first letter. A session id of 4567 would give "A456BCDEFGHIJKLMNOPQRST".
        String code = "A" + Integer.toString(DesignerLicense.getSessionId()).substring(0, 3) + SERIAL.substring(1);
        assertEquals(code, DesignerLicense.getRegisteredProductCode());
        assertEquals(code, new InstallerScriptEnvironment().getProductCode());
        Features.setEdition(15);
        // Under edition 15 the registered code reads as empty, and after switching back, clearing
        // keeps it empty.
        assertEquals("", DesignerLicense.getRegisteredProductCode());
        Features.setEdition(20);
        DesignerLicense.clearRegisteredProductCode();
        assertEquals("", DesignerLicense.getRegisteredProductCode());

        Preferences preferences = Preferences.getPreferences();
        DesignerLicense.saveSerialAndServer("abcd-efgh", "/licence.lic");
        assertEquals("abcd-efgh", preferences.getStringProperty("designer.license.serial", null));
        // Saving the serial also stores a checksum under this key, which matchesChecksum accepts
        // only for the same serial.
        String checksum = preferences.getStringProperty("designer.build.tab.tree.node.height", null);
        assertTrue(DesignerLicense.matchesChecksum("abcd-efgh", checksum));
        assertFalse(DesignerLicense.matchesChecksum("abce-efgh", checksum));
        assertFalse(DesignerLicense.matchesChecksum(" ", checksum));
        DesignerLicense.clearSerial();
        DesignerLicense.clearLicenseFilePath();
        // Clearing leaves empty strings rather than removing the keys.
        assertEquals("", preferences.getStringProperty("designer.license.serial", null));
        assertEquals("", preferences.getStringProperty("designer.license.file.path", null));
    }

    @Test
    void licenseServerAndFileRequestsAreRefused(@TempDir Path dir) throws Exception
    {
        Features.setEdition(20);
        // The added feature bits let the test see which refusals take features away.
        Features.addFeatures(Features.hpdFeatures);
        assertNotEquals(0, DesignerLicense.requestServerLicense("localhost", "27000").getStatus());
        assertEquals(-1, DesignerLicense.getActivatedProductCode());
        DesignerLicense.saveServerSettings();
        // The host from the refused request is still saved, so the server settings are kept apart
        // from the outcome of the request.
        assertEquals("localhost", Preferences.getPreferences().getStringProperty("designer.license.server.host", null));
        DesignerLicense.clearServerSettings();
        assertNotEquals(0, DesignerLicense.getServerSettings().getStatus());
        File licence = Files.writeString(dir.resolve("licence.lic"), "HED").toFile();
        // A refused license file leaves the feature bits in place, while a refused floating
        // license removes them.
        assertEquals(-1, DesignerLicense.activateFromEditionCode(licence.getPath()));
        assertTrue(Features.hasFeatures(Features.hpdFeatures));
        assertEquals(-1, DesignerLicense.requestFloatingLicense("27000@localhost"));
        assertFalse(Features.hasFeatures(Features.hpdFeatures));
        DesignerLicense.releaseFloatingLicense();
        assertEquals(EditionHelper.NO_EDITION, EditionHelper.determineEdition());
    }
}

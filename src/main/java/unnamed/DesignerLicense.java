/*
 * Validates product serials, activates the edition a serial or license source names, and keeps
 * registration and preference data in step. A serial goes from validateSerial through
 * validate20CharSerial or validate22CharSerial to checkSerial. checkSerial normalizes the serial,
 * asks SerialNumberManager which single edition it encodes, and calls activateEdition, which
 * writes that edition and adds or removes feature groups. All state is static and shared: the last
 * serial feeds writeRegistrationInfo, validEditions feeds hasValidLicense, and
 * requestServerLicense records the server and the granted code for saveServerSettings and
 * getActivatedProductCode.
 */
package unnamed;

import com.zerog.ia.designer.util.ZGDesignTimePathManager;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.ia.installer.util.RegistrationInfo;
import com.zerog.ia.installer.util.SerialNumberManager;
import com.zerog.ia.licensing.EditionHelper;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.util.Locale;
import java.util.Random;

public final class DesignerLicense implements LicenseConstants {
    /**
     * One flag per edition code 0 to 7. checkSerial sets the flag for an accepted edition, and
     * nothing here resets it, so passes accumulate over the run.
     */
    private static boolean[] validEditions = new boolean[8];
    /**
     * Holds the last serial of exact length 20 or 22 given to validate20CharSerial or
     * validate22CharSerial. It is stored before checking, so writeRegistrationInfo registers it
     * even if it was rejected.
     */
    private static String serial;
    private static int sessionId;
    /**
     * The code granted by the last successful server request, or -1 before any request or after a
     * failed one.
     */
    private static int activatedProductCode = -1;
    private static FloatingLicenseClient floatingClient;
    private static String serverHost;
    private static String serverPort;

    /**
     * Products reporting edition 20 accept serials for editions 1 to 4; all others accept only
     * edition 0.
     */
    private static int[] getAcceptedEditions() {
        return Features.isEdition(20) ? new int[]{1, 2, 3, 4} : new int[]{0};
    }

    /**
     * Returns 1 for null, for a trimmed length other than 20 or 22, and for anything the later
     * checks reject. Length is tested on the trimmed text but the untrimmed text is passed on, and
     * the next step needs an exact length. So a 20-character serial plus one space ends with 1.
     */
    public static int validateSerial(String serialNumber) {
        if (serialNumber != null && serialNumber.trim().length() >= 20) {
            if (serialNumber.trim().length() != 20 && serialNumber.trim().length() != 22) {
                return 1;
            } else {
                // A hyphen (char 45) selects the 22-character grouped form; without one the
                // compact 20-character form is expected.
                return serialNumber.indexOf(45) > -1 ? validate22CharSerial(serialNumber) : validate20CharSerial(serialNumber);
            }
        } else {
            return 1;
        }
    }

    /**
     * Returns 1 unless checkSerial accepts the serial for an edition this product takes. It then
     * returns 0 if hasValidLicense finds a recorded edition, or 3 if not; hasValidLicense reads
     * the edition after checkSerial has activated and refreshed it.
     */
    public static int validate20CharSerial(String serialNumber) {
        if (serialNumber != null && serialNumber.length() == 20) {
            serial = serialNumber;
            if (!checkSerial(serial, getAcceptedEditions())) {
                return 1;
            } else {
                return !hasValidLicense() ? 3 : 0;
            }
        } else {
            return 1;
        }
    }

    public static int validate22CharSerial(String serialNumber) {
        if (serialNumber != null && serialNumber.length() == 22) {
            serial = serialNumber;
            if (!checkSerial(serial, getAcceptedEditions())) {
                return 1;
            } else {
                return !hasValidLicense() ? 3 : 0;
            }
        } else {
            return 1;
        }
    }

    public static boolean hasHyphenSeparators(String serialNumber) {
        // Expects hyphens at indexes 7 and 11, as in ABCDEFG-HIJ-KLMNOPQRST; text shorter than 12
        // characters throws, so callers check the length first.
        return serialNumber.charAt(7) == '-' && serialNumber.charAt(11) == '-';
    }

    public static boolean isValid22CharSerial(String serialNumber) {
        if (serialNumber != null && serialNumber.length() == 22) {
            return !hasHyphenSeparators(serialNumber) ? false : true;
        } else {
            return false;
        }
    }

    public static boolean isValid20CharSerial(String serialNumber) {
        return serialNumber != null && serialNumber.length() == 20;
    }

    /**
     * A serial containing any hyphen must be 22 characters with hyphens at 7 and 11, otherwise
     * exactly 20 characters; null throws at indexOf.
     */
    public static boolean isValidSerialLength(String serialNumber) {
        return serialNumber.indexOf(45) > -1 ? isValid22CharSerial(serialNumber) : isValid20CharSerial(serialNumber);
    }

    /**
     * Accepts a serial only if it has a valid length and is not blocked. SerialNumberManager must
     * report exactly one edition, that edition must be in acceptedEditions, and Edition.byIndex
     * must confirm the code. Acceptance activates the edition and records it in validEditions, so
     * every accepted call also changes the active features.
     */
    public static boolean checkSerial(String serialNumber, int[] acceptedEditions) {
        String[] blockedSerials = new String[]{"ZR4X7Z98F6", "ZX4JNEGQ89"};
        if (!isValidSerialLength(serialNumber)) {
            return false;
        } else {
            // Grouped and compact forms reduce to the same 20 characters, so every later check
            // sees one canonical form.
            serialNumber = normalizeSerial(serialNumber);

            for (int index = 0; index < blockedSerials.length; ++index) {
                if (blockedSerials[index].equalsIgnoreCase(serialNumber)) {
                    return false;
                }
            }

            SerialNumberManager manager = new SerialNumberManager();
            // The manager uses a fixed seed and is given the normalized serial without its first
            // three characters.
            manager.setSeed(453781732);
            boolean[] matches = manager.validateSerialNumber(serialNumber.substring(3), 8, true, "", 17);
            // Stays -1 when no edition matches, and no accepted list contains -1, so such a serial
            // ends as false.
            int edition = -1;
            boolean unique = true;

            // the serial has to match exactly one edition
            for (int index = 0; index < matches.length; ++index) {
                if (matches[index]) {
                    if (edition != -1) {
                        unique = false;
                        break;
                    }

                    edition = index;
                }
            }

            if (!unique) {
                return false;
            } else {
                for (int index = 0; index < acceptedEditions.length; ++index) {
                    if (edition == acceptedEditions[index]) {
                        // The first accepted entry equal to the edition decides: the serial passes
                        // only if that edition's own code check also passes.
                        if (Edition.byIndex(edition).matchesCode(serialNumber)) {
                            activateEdition(edition);
                            validEditions[edition] = true;
                            return true;
                        }

                        return false;
                    }
                }

                return false;
            }
        }
    }

    /**
     * Drops the hyphens and reorders the characters, so ABCDEFG-HIJ-KLMNOPQRST becomes
     * GHIABCDEFJKLMNOPQRST. Hyphenated text under 22 characters is returned unchanged; longer text
     * keeps only its first 22 positions.
     */
    public static String normalizeSerial(String serialNumber) {
        return serialNumber.indexOf(45) == -1 ? normalizeCompactSerial(serialNumber) : (serialNumber.length() < 22 ? serialNumber : serialNumber.charAt(6) + serialNumber.substring(8, 10) + serialNumber.substring(0, 6) + serialNumber.charAt(10) + serialNumber.substring(12, 22));
    }

    public static String normalizeCompactSerial(String serialNumber) {
        // Text under 20 characters is returned unchanged, and ABCDEFGHIJKLMNOPQRST becomes
        // GHIABCDEFJKLMNOPQRST, the same result as the grouped form.
        return serialNumber.length() < 20 ? serialNumber : serialNumber.charAt(6) + serialNumber.substring(7, 9) + serialNumber.substring(0, 6) + serialNumber.charAt(9) + serialNumber.substring(10, 20);
    }

    /**
     * Writes the edition through EditionHelper and refreshes Features for codes 0 to 7; any other
     * code, such as -1, writes nothing.
     */
    private static void activateEdition(int edition) {
        if (edition == 0) {
            EditionHelper.writeStandardEdition();
            Features.refreshEdition();
        } else if (edition != 1 && edition != 2 && edition != 3 && edition != 4) {
            if (edition == 5 || edition == 6 || edition == 7) {
                EditionHelper.writeEntepriseCloudPackEdition();
                Features.refreshEdition();
            }
        } else {
            EditionHelper.writeEnterpriseEdition();
            Features.refreshEdition();
        }

        // Each group is set again from scratch, so nothing from an earlier activation survives.
        // Edition 3 gains enterpriseSharedFeatures and defaultLocaleFeatures and loses the hpd,
        // hqd, hvd and Japanese groups; -1 loses every group.
        enableFeature(edition, Features.hpdFeatures, new int[]{1});
        enableFeature(edition, Features.hqdFeatures, new int[]{5});
        enableFeature(edition, Features.hvdFeatures, new int[]{2});
        enableFeature(edition, Features.enterpriseSharedFeatures, new int[]{2, 3, 4});
        enableFeature(edition, Features.defaultLocaleFeatures, new int[]{3, 6});
        enableFeature(edition, Features.japaneseLocaleFeatures, new int[]{4, 7});
    }

    private static void enableFeature(int edition, long features, int[] editions) {
        for (int index = 0; index < editions.length; ++index) {
            if (edition == editions[index]) {
                Features.addFeatures(features);
                return;
            }
        }

        Features.removeFeatures(features);
    }

    /**
     * An edition-20 product needs a recorded pass for any of editions 1 to 4, an edition-15
     * product needs one for edition 0, and any other product gets false.
     */
    private static boolean hasValidLicense() {
        if (Features.isEdition(20)) {
            return validEditions[1] || validEditions[2] || validEditions[3] || validEditions[4];
        } else {
            return Features.isEdition(15) ? validEditions[0] : false;
        }
    }

    /**
     * Returns 0 even when writeRegistrationInfo gave up after a product-code error.
     */
    public static int saveRegistrationInfo() {
        writeRegistrationInfo();
        return 0;
    }

    /**
     * Registers the last serial with its session prefix, under "Ent" for edition 20 or "Std" for
     * edition 15. With no serial the code is empty, and other editions save without setting a
     * code. A ProductCodeException is printed and nothing is saved.
     */
    private static void writeRegistrationInfo() {
        String productCode = "";

        try {
            if (serial != null && !serial.equals("")) {
                productCode = withSessionId(serial);
            }
        } catch (ProductCodeException exception) {
            exception.printStackTrace();
            return;
        }

        RegistrationInfo info = new RegistrationInfo();
        if (Features.isEdition(20)) {
            info.setProductCode(productCode, "Ent");
        } else if (Features.isEdition(15)) {
            info.setProductCode(productCode, "Std");
        }

        info.save();
    }

    /**
     * Reassigns only while the value is still the -1 from the static initializer. The first call
     * draws from a clock-seeded Random, and later calls return that value.
     */
    public static int getSessionId() {
        while(sessionId == -1) {
            sessionId = Math.abs(new Random(System.currentTimeMillis()).nextInt());
        }

        return sessionId;
    }

    /**
     * Inserts the first three digits of the session id after the serial's first character and
     * uppercases the result: id 482913 and serial abcdef give A482BCDEF. An id under three digits
     * or an empty serial makes substring throw, which surfaces as ProductCodeException.
     */
    public static String withSessionId(String serialNumber) throws ProductCodeException {
        int id = getSessionId();
        String unusedText = "";
        String prefix = "";

        String result;
        try {
            prefix = Integer.toString(id).substring(0, 3);
            result = serialNumber.substring(0, 1) + prefix + serialNumber.substring(1);
        } catch (Exception exception) {
            throw new ProductCodeException(exception.getMessage());
        }

        return result.toUpperCase();
    }

    public static String getRegisteredProductCode() {
        RegistrationInfo info = new RegistrationInfo();
        return Features.isEdition(20) ? info.getProductCode("Ent") : info.getProductCode("Std");
    }

    public static void clearRegisteredProductCode() {
        RegistrationInfo info = new RegistrationInfo();
        if (Features.isEdition(20)) {
            info.setProductCode("", "Ent");
        } else if (Features.isEdition(15)) {
            info.setProductCode("", "Std");
        }

        info.save();
    }

    /**
     * Persists the host and port recorded by the most recent requestServerLicense call.
     */
    private static void saveServerPreferences() {
        Preferences preferences = Preferences.getPreferences();
        preferences.setStringProperty("designer.license.server.host", serverHost);
        preferences.setStringProperty("designer.license.server.port", serverPort);
        preferences.writeProperties();
    }

    public static int saveServerSettings() {
        saveServerPreferences();
        return 0;
    }

    public static int saveLicenseFilePath(String path) {
        savePreferencesFilePath(path);
        return 0;
    }

    public static int saveSerialAndServer(String serialNumber, String path) {
        savePreferencesSerial(serialNumber, path);
        return 0;
    }

    private static void savePreferencesSerial(String serialNumber, String path) {
        Preferences preferences = Preferences.getPreferences();
        preferences.setStringProperty("designer.license.serial", serialNumber);
        preferences.setStringProperty("designer.license.file.path", path);
        // Stores a checksum beside the serial; matchesChecksum recomputes it to compare. A null
        // serial throws in computeChecksum.
        preferences.setStringProperty("designer.build.tab.tree.node.height", "" + computeChecksum(serialNumber));
        preferences.writeProperties();
    }

    public static boolean matchesChecksum(String serialNumber, String checksum) {
        // Null or blank inputs give false; a checksum that is not a decimal long makes parseLong
        // throw.
        if (checksum != null && serialNumber != null && !serialNumber.trim().equals("") && !checksum.trim().equals("")) {
            return computeChecksum(serialNumber) == Long.parseLong(checksum);
        } else {
            return false;
        }
    }

    /**
     * Multiplies the character sums of the lowercase, hyphen-free serial and of the SerialEncoder
     * form of the original, then XORs fixed constants. Multiplication binds tighter than XOR and
     * both sums are ints, so the product may wrap before it is widened for the XOR.
     */
    private static long computeChecksum(String serialNumber) {
        String normalized = serialNumber.replaceAll("-", "").toLowerCase();
        String encoded = (new SerialEncoder(serialNumber)).encode();
        return charValueSum(normalized) * charValueSum(encoded) ^ 0xa3bc4f2L ^ 0x1111eeeeL ^ 0x4444333L;
    }

    /**
     * Adds each character's index in 0-9a-z, so digits count 0 to 9 and lowercase letters 10 to
     * 35. Any other character, uppercase included, has no index and subtracts 1: a1- sums to 10 +
     * 1 - 1 = 10.
     */
    private static int charValueSum(String text) {
        String alphabet = "0123456789abcdefghijklmnopqrstuvwxyz";
        int sum = 0;
        char[] chars = text.toCharArray();

        for (int index = 0; index < chars.length; ++index) {
            sum += alphabet.indexOf(chars[index]);
        }

        return sum;
    }

    private static void savePreferencesFilePath(String path) {
        Preferences preferences = Preferences.getPreferences();
        preferences.setStringProperty("designer.license.file.path", path);
        preferences.writeProperties();
    }

    public static void clearServerSettings() {
        Preferences preferences = Preferences.getPreferences();
        preferences.setStringProperty("designer.license.server.host", "");
        preferences.setStringProperty("designer.license.server.port", "");
        preferences.writeProperties();
    }

    public static void clearLicenseFilePath() {
        Preferences preferences = Preferences.getPreferences();
        preferences.setStringProperty("designer.license.file.path", "");
        preferences.writeProperties();
    }

    public static void clearSerial() {
        Preferences preferences = Preferences.getPreferences();
        preferences.setStringProperty("designer.license.serial", "");
        preferences.writeProperties();
    }

    /**
     * Strips trailing colons first, then trailing semicolons. So host;: becomes host, while host:;
     * becomes host: and keeps its colon.
     */
    public static FloatingLicenseClient.LicenseResult getServerSettings() {
        Preferences preferences = Preferences.getPreferences();
        String host = preferences.getStringProperty("designer.license.server.host", "");
        String port = preferences.getStringProperty("designer.license.server.port", "");

        while(host.endsWith(":")) {
            host = host.substring(0, host.length() - 1);
        }

        while(host.endsWith(";")) {
            host = host.substring(0, host.length() - 1);
        }

        return requestServerLicense(host, port);
    }

    /**
     * Returns the edition read from the file, or -1 for no code or an unknown one; only a known
     * code activates an edition.
     */
    public static int activateFromEditionCode(String path) {
        String code = LicenseFileReader.readEditionCode(path);
        if (code != null && !code.trim().equals("")) {
            int edition = editionFromCode(code);
            if (edition != -1) {
                activateEdition(edition);
            }

            return edition;
        } else {
            return -1;
        }
    }

    /**
     * The lookup ignores case, so hed and HED both give 3.
     */
    private static int editionFromCode(String code) {
        if (code.toUpperCase().equals("HQD")) {
            return 5;
        } else if (code.toUpperCase().equals("HCD")) {
            return 6;
        } else if (code.toUpperCase().equals("HCJ")) {
            return 7;
        } else if (code.toUpperCase().equals("HPD")) {
            return 1;
        } else if (code.toUpperCase().equals("HED")) {
            return 3;
        } else if (code.toUpperCase().equals("HEJ")) {
            return 4;
        } else if (code.toUpperCase().equals("HVD")) {
            return 2;
        } else {
            return code.toUpperCase().equals("HSD") ? 0 : -1;
        }
    }

    /**
     * Activates the returned edition as it is, so a value outside 0 to 7 removes every feature
     * group.
     */
    public static int requestFloatingLicense(String licenseSource) {
        int defaultEdition = -1;
        int edition = FloatingLicenseService.getInstance().requestEdition(getEditionPreferenceOrder(), ProductInfo.getVersion(), licenseSource);
        activateEdition(edition);
        return edition;
    }

    /**
     * A null port becomes empty, and the log then shows only the host. Host and port are recorded
     * whatever the status, so saveServerSettings persists the last server tried, granted or not.
     */
    public static FloatingLicenseClient.LicenseResult requestServerLicense(String host, String port) {
        if (port == null) {
            port = "";
        }

        DesignerLog.logInfo("Requesting license from " + host + ("".equals(port.trim()) ? "" : ":" + port) + " ...");
        FloatingLicenseClient.LicenseResult result = getFloatingClient().requestLicense(host, port, getEditionPreferenceOrder(), ProductInfo.getVersion(), new LicenseRequestListener(), new LicenseRequestCallback());
        serverHost = host;
        serverPort = port;
        // Status 0 is a grant; its product code becomes both the activated code and the edition to
        // activate.
        if (result.getStatus() == 0) {
            activatedProductCode = result.getProductCode();
            activateEdition(result.getProductCode());
            DesignerLog.logInfo("Received license from server productCode=" + result.getProductCode());
        } else {
            activatedProductCode = -1;
        }

        return result;
    }

    /**
     * Does nothing before a client exists, whereas releaseFloatingClient creates one in order to
     * shut it down.
     */
    public static void releaseFloatingLicense() {
        if (floatingClient != null) {
            DesignerLog.logDetail("Trying to release floating licenses");
            floatingClient.releaseLicenses();
        }
    }

    public static int getActivatedProductCode() {
        return activatedProductCode;
    }

    /**
     * Console mode without applianceMode=true asks for 1, 5, the locale edition, the locale
     * cloud-pack edition, then 0. Appliance mode asks only for 5 and the locale cloud-pack
     * edition. The GUI puts the cloud-pack edition first, so a Japanese GUI asks for 7, 4, 5, 1,
     * 0.
     */
    private static int[] getEditionPreferenceOrder() {
        return ZGUtil.isDesignerConsoleMode() ? (System.getProperty("applianceMode") == null || !System.getProperty("applianceMode").equals("true") ? new int[]{1, 5, getLocaleEditionCode(), getEnglishLocaleCode(), 0} : new int[]{5, getEnglishLocaleCode()}) : new int[]{getEnglishLocaleCode(), getLocaleEditionCode(), 5, 1, 0};
    }

    /**
     * Only a locale equal to Locale.JAPANESE gives 7. Every other locale gives 6, including ja_JP,
     * because equals also compares the country.
     */
    private static int getEnglishLocaleCode() {
        Locale locale = IAResourceBundle.getDesignerLocale();
        if (locale.equals(Locale.ENGLISH)) {
            return 6;
        } else if (locale.equals(Locale.FRENCH)) {
            return 6;
        } else if (locale.equals(Locale.GERMAN)) {
            return 6;
        } else return locale.equals(Locale.JAPANESE) ? 7 : 6;
    }

    /**
     * Same rule: 4 only for Locale.JAPANESE, 3 otherwise.
     */
    private static int getLocaleEditionCode() {
        Locale locale = IAResourceBundle.getDesignerLocale();
        if (locale.equals(Locale.ENGLISH)) {
            return 3;
        } else if (locale.equals(Locale.FRENCH)) {
            return 3;
        } else if (locale.equals(Locale.GERMAN)) {
            return 3;
        } else return locale.equals(Locale.JAPANESE) ? 4 : 3;
    }

    public static FloatingLicenseClient getFloatingClient() {
        if (floatingClient == null) {
            floatingClient = new ServerLicenseClient();
        }

        return floatingClient;
    }

    public static void releaseFloatingClient() {
        getFloatingClient().shutdown();
    }

    static {
        try {
            ZGDesignTimePathManager.getInstance().initializeDefaults();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Set even if path initialization failed, so the first call to getSessionId finds -1.
        sessionId = -1;
    }
}

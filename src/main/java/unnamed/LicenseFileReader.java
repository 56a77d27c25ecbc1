package unnamed;

/**
 * Stand-in for the licence system's reader of licence files. A licence file is issued and signed
 * by the vendor's licence system, which cannot be had, so no file is accepted and no edition code
 * is read from it.
 */
public class LicenseFileReader {
    /**
     * Always returns null after logging, so no edition is ever read from a file.
     */
    public static String readEditionCode(String path) {
        DesignerLog.logInfo("License file " + path + " not accepted: no license system to verify it");
        return null;
    }
}

package unnamed;

/**
 * Stand-in for the client of the vendor's floating-licence server, which cannot be had: it
 * refuses every request (status 1, no edition) and so holds no licence to give back.
 */
public class ServerLicenseClient extends FloatingLicenseClient {
    public static final int REFUSED = 1;

    /**
     * The listener and callback are never called, and the result comes back at once.
     */
    public LicenseResult requestLicense(String host, String port, int[] editions, String version, LicenseRequestListener listener, LicenseRequestCallback callback) {
        DesignerLog.logInfo("License request to " + host + " refused: no license server");
        // Edition -1 means none is granted, whatever editions were asked for.
        return new LicenseResult(REFUSED, -1);
    }

    public void releaseLicenses() {
    }

    public void shutdown() {
    }
}

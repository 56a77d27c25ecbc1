package unnamed;

/**
 * Asks for a floating licence from a licence source (a server address or a licence file) through
 * the designer's floating-licence client.
 */
public class FloatingLicenseService {
    private static FloatingLicenseService instance = new FloatingLicenseService();

    public static FloatingLicenseService getInstance() {
        return instance;
    }

    /**
     * The edition index granted, or -1 when the request is refused.
     */
    public int requestEdition(int[] editions, String version, String licenseSource) {
        // A new listener and callback are made for each request.
        FloatingLicenseClient.LicenseResult result = DesignerLicense.getFloatingClient().requestLicense(licenseSource, "", editions, version, new LicenseRequestListener(), new LicenseRequestCallback());
        // A refused request gives -1 whatever productCode holds, so it is never taken for an
        // edition index.
        return result.getStatus() == 0 ? result.getProductCode() : -1;
    }
}

package unnamed;

/**
 * A client of a floating-licence server: asks the server for a licence of one of the editions
 * given, most wanted first, and gives the licences it holds back.
 */
public abstract class FloatingLicenseClient {
    /**
     * FloatingLicenseService passes the licence source as host and an empty port.
     */
    public abstract LicenseResult requestLicense(String host, String port, int[] editions, String version, LicenseRequestListener listener, LicenseRequestCallback callback);

    public abstract void releaseLicenses();

    public abstract void shutdown();

    /**
     * The server's answer: status 0 grants a licence for the edition index productCode.
     */
    public static class LicenseResult {
        private int status;
        private int productCode;

        /**
         * A status other than 0 means the request was refused.
         */
        public LicenseResult(int status, int productCode) {
            this.status = status;
            this.productCode = productCode;
        }

        public int getStatus() {
            return status;
        }

        public int getProductCode() {
            return productCode;
        }
    }
}

package unnamed;

/**
 * Handed to the floating-licence client with a request, to be called back about a granted
 * licence.
 */
public class LicenseRequestCallback {
}

package unnamed;

/**
 * Handed to the floating-licence client with a request, to hear of its progress.
 */
public class LicenseRequestListener {
}

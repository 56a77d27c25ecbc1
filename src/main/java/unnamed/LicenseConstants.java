package unnamed;

/**
 * Marks the classes of the designer's licence code.
 */
public interface LicenseConstants {
}

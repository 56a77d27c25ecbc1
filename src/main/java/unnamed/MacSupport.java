package unnamed;

/**
 * Whether the Mac OS runtime's MRJ API (quit handler) is there.
 */
public class MacSupport {
  /**
   * Read once when the class loads, so later property changes are not seen.
   */
  public static final boolean mrjPresent = System.getProperty("mrj.version") != null;
}

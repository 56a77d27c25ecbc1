package unnamed;

/**
 * Checks a condition the code relies on; a false one is logged.
 */
public class DebugAssert {

  public static void check(String message, boolean condition) {
    // A failed check is only logged; nothing is thrown and execution goes on.
    if (!condition) {
      InstallerLog.error("Assertion failed: " + message);
    }
  }
}

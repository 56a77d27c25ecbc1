package unnamed;

/**
 * Where a manifest import reports what it did and what failed.
 */
public interface ImportLogger extends InstallLogger {
  void logError(String message, Exception e);

  /**
   * Exceptions are reported as errors unless an implementation overrides this.
   */
  default void logException(String message, Exception e) {
    logError(message, e);
  }
}

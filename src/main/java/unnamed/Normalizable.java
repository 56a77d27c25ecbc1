package unnamed;

/**
 * A component that takes its parent's font (and, for some, background) unless one was set on it.
 */
public interface Normalizable {

  /**
   * Needs a parent to take the font from.
   */
  void normalize();
}

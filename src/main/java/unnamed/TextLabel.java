package unnamed;

/**
 * A label as the install panels see it (InstallLabel).
 */
public interface TextLabel {

  /**
   * Replaces the whole text of the label.
   */
  void setText(String text);
}

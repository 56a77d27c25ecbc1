package unnamed;

/**
 * Told the new value of an options row.
 */
public interface TextUpdateListener {

  /**
   * Receives the row's new text when its value changes.
   */
  void updateText(String text);
}

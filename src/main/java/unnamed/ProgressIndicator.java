package unnamed;

/**
 * A progress bar whose value (0 to 100) is set by the task it follows.
 */
public interface ProgressIndicator extends ProgressDisplay {

  /**
   * Takes 0 to 100, the range ProgressBar is built with.
   */
  void setValue(int value);

  void removeNotify();
}

package unnamed;

/**
 * A window that shows the progress of a long task with a line of status text; running it
 * shows it.
 */
public interface ProgressApi extends Runnable {

  /**
   * Replaces the line of status text the window shows.
   */
  void setProgressText(String text);
}

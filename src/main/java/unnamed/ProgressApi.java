package unnamed;

/**
 * A window that shows the progress of a long task with a line of status text.
 */
public interface ProgressApi {

  void setProgressText(String text);
}

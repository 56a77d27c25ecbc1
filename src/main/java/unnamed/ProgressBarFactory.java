package unnamed;

/**
 * Makes progress bars: style 0 for a task of unknown length, any other style for one that reports
 * its value.
 */
public class ProgressBarFactory {

  public static ProgressBar create(int style) {
    ProgressBar bar = new ProgressBar();
    // Only style 0 is indeterminate; every other value shows its value.
    bar.setIndeterminate(style == 0);
    return bar;
  }
}

package unnamed;

import javax.swing.JProgressBar;

/**
 * The installer's progress bar, from 0 to 100.
 */
public class ProgressBar extends JProgressBar implements ProgressIndicator {

  public ProgressBar() {
    // Range 0 to 100, the values ProgressIndicator.setValue takes.
    super(0, 100);
  }
}

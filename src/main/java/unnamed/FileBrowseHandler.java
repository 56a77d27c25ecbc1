package unnamed;

import java.awt.Frame;

/**
 * Lets the user pick a file and puts its path into the target.
 */

public class FileBrowseHandler extends BrowseHandler {
  public FileBrowseHandler(String text) {
    super(text);
  }

  @Override
  public void browse(Frame frame, TextFieldControl actionTarget) {
    FileChooserDialog chooser = new FileChooserDialog(frame);
    // A null or blank path leaves the target's text unchanged.
    String fileName = chooser.getSelectedPath();
	if (fileName!=null && !fileName.trim().equals(""))
      actionTarget.setText(fileName);
    // Brings the frame back to the front after the chooser closes.
    if (frame != null)
      frame.toFront();
    return;
  }
}

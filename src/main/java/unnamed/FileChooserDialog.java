package unnamed;

import java.awt.Frame;

import javax.swing.JFileChooser;

import com.zerog.util.ZGUtil;

/**
 * A modal dialog to choose a file, opening in the folder last chosen.
 */
public class FileChooserDialog
{
	private final Frame frame;

	public FileChooserDialog(Frame frame)
	{
		this.frame = frame;
	}

	/**
	 * Shows the dialog; the path of the chosen file, or null when it was cancelled.
	 */
	public String getSelectedPath()
	{
		JFileChooser chooser = new JFileChooser(ZGUtil.getFileDialogStartingDir());
		if (chooser.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION)
		{
			return null;
		}
		ZGUtil.setFileDialogStartingDir(chooser.getCurrentDirectory().getPath());
		return chooser.getSelectedFile().getAbsolutePath();
	}
}

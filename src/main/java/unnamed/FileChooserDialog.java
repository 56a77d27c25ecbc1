package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

/**
 * A modal dialog to choose a file, opening in the folder last chosen. It offers the user's
 * favorite folders, to which the folder shown can be added.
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
		// Opens in the folder stored by the last approved choice.
		JFileChooser chooser = new JFileChooser(ZGUtil.getFileDialogStartingDir());
		chooser.setAccessory(createFavoritesPanel(chooser));
		// Cancelling or closing returns null and leaves the stored folder as it was.
		if (chooser.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION)
		{
			return null;
		}
		// The folder shown is stored for the next dialog to open in.
		ZGUtil.setFileDialogStartingDir(chooser.getCurrentDirectory().getPath());
		return chooser.getSelectedFile().getAbsolutePath();
	}

	/**
	 * The favorite folders, one of which the chooser goes to when picked, and the button that
	 * adds the folder shown.
	 */
	private static JPanel createFavoritesPanel(final JFileChooser chooser)
	{
		final FileChooserFavorites favorites = FileChooserFavorites.getInstance();
		Vector folders = new Vector();
		// The general favorites come first, then the Mac ones; either list may be null.
		File[][] lists = { favorites.getFavorites(), favorites.getMacFavorites() };
		for (int i = 0; i < lists.length; i++)
		{
			for (int j = 0; lists[i] != null && j < lists[i].length; j++)
			{
				folders.addElement(lists[i][j]);
			}
		}
		final JComboBox favoriteFolders = new JComboBox(folders);
		// No initial selection, so the chooser starts in the stored folder rather than a favorite.
		favoriteFolders.setSelectedIndex(-1);
		favoriteFolders.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// A null item comes from a cleared selection and is ignored.
				if (favoriteFolders.getSelectedItem() != null)
				{
					chooser.setCurrentDirectory((File) favoriteFolders.getSelectedItem());
				}
			}
		});
		JButton add = new JButton(IAResourceBundle.getValue("FileChooserDialog.addFavorite"));
		add.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Stored for later dialogs and shown in this list at once; duplicates are not
				// checked here.
				favorites.addFavorite(chooser.getCurrentDirectory());
				favoriteFolders.addItem(chooser.getCurrentDirectory());
			}
		});
		JPanel panel = new JPanel(new BorderLayout(0, 5));
		panel.add(favoriteFolders, BorderLayout.NORTH);
		panel.add(add, BorderLayout.SOUTH);
		return panel;
	}
}

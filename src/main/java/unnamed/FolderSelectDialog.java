package unnamed;

import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Adjustable;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A custom dialog for selecting a folder.
 */
public class FolderSelectDialog extends Dialog implements ActionListener,
												ItemListener,
												WindowListener,
												KeyListener
{
	/**
	 * Labels are read from the resource bundle once, when the class loads; later bundle changes
	 * are not seen by this dialog.
	 */
	private static final String createLabel = IAResourceBundle.getValue("FolderSelectDialog.createStr");
	private static final String nameLabel   = IAResourceBundle.getValue("FolderSelectDialog.nameStr");
	private static final String okLabel     = IAResourceBundle.getValue("FolderSelectDialog.okStr");
	private static final String cancelLabel = IAResourceBundle.getValue("FolderSelectDialog.cancelStr");
	private static final String folderLabel = IAResourceBundle.getValue("FolderSelectDialog.folderStr");
	
	// The starting directory of the file dialog, later the selected folder.
	private String startDir;
	
	private String  prefix;
	private ImageButton popupButton;
	private ImageButton intoButton;
	private ImageButton parentButton;
	private ImageButton newFolderButton;
	private Button    okButton;
	private Button    cancelButton;
	private GridBagPanel mainPanel;
	private GridBagPanel toolbarPanel;
	private GridBagPanel bottomPanel;
	private Panel buttonPanel;
	private InstallLabel folderNameLabel;
	private InstallLabel selectionLabel;
	private FilteredTextField pathField;
	private FileListPanel fileList;
	private ScrollPane scrollPane;
	private PopupMenu popupMenu;
	private boolean busy = false;
	/**
	 * Owner used when the caller passes no Frame, so every dialog's parent is a Frame;
	 * showNewFolderDialog depends on that when it casts getParent().
	 */
	private static final Frame sharedFrame = new Frame();
	private boolean usesSharedFrame = false;
	
	// The directory currently displayed in this dialog.
	private File currentDir = null;
	private boolean approved = false; 
	
	/**
	 * Creates a FolderSelectDialog based on a Frame. The dialog is always 
	 * modal.
	 *
	 * @param parent The Frame from which the dialog is displayed
	 * @param prompt The dialog window title
	 * @param prefix The prefix of the selected folder label
	 */
	public FolderSelectDialog (Frame parent, String prompt, String prefix)
	{
		super(parent == null ? sharedFrame : parent, prompt, true);
		
		// startDir begins as the shared file-dialog starting directory and is replaced by each
		// folder shown in the selection label.
		this.startDir=ZGUtil.getFileDialogStartingDir();
		this.prefix = prefix;

		buildComponents();
		layoutComponents();

		setBackground(ColorScheme.getDefaultBackground());
		setForeground(Color.black);
		setFont(new Font("Dialog", Font.PLAIN, 12));
		setResizable(true);
		setModal(true);
		setTitle(prompt);

		// Listeners are attached before the first navigation, so events fired while loading the
		// starting directory reach this dialog.
		addListeners();
		initDirectory();
		// updateButtons dereferences currentDir, so it must run after initDirectory has set it.
		updateButtons();
		
		// Set the default size of the dialog before validating.
		setSize(500, 400);
		
		// The list was filled before the final size was set; invalidating it forces validate to
		// lay it out again inside the scroll pane.
		fileList.invalidate();
		validate();
	}

	
	/**
	 * Create instances of the components used in this dialog.
	 */
	public void buildComponents()
	{
		mainPanel = new GridBagPanel();
		toolbarPanel =new GridBagPanel();
		bottomPanel =new GridBagPanel();
		buttonPanel = new Panel();
		buttonPanel.setLayout(new GridLayout(1,2,5,0));
		folderNameLabel = new InstallLabel(folderLabel);
		popupMenu = new PopupMenu();
		// A PopupMenu has to be added to a component before it can be shown; it is shown over
		// popupButton, which lies inside this dialog.
		this.add(popupMenu);
		Image image = GuiUtil.loadImage("com/zerog/ia/installer/images/disclosureTriUp.gif");
		popupButton = new ImageButton(image);
		image = GuiUtil.loadImage("com/zerog/ia/installer/images/dirOutUp.gif");
		parentButton = new ImageButton(image);
		parentButton.setRepeatable(true);
		image = GuiUtil.loadImage("com/zerog/ia/installer/images/dirIntoUp.gif");
		intoButton = new ImageButton(image);
		intoButton.setRepeatable(true);
		image = GuiUtil.loadImage("com/zerog/ia/installer/images/dirNewDown.gif");
		newFolderButton = new ImageButton(image);
		newFolderButton.setRepeatable(true);
		okButton = new Button(okLabel);
		cancelButton = new Button(cancelLabel);
		pathField = new FilteredTextField(30);
		scrollPane = new ScrollPane(ScrollPane.SCROLLBARS_ALWAYS);
		fileList = new FileListPanel(false, true, scrollPane);
		scrollPane.setSize(300, 200);
		scrollPane.setBackground(Color.white);
		scrollPane.add(fileList);
		Adjustable adj = scrollPane.getVAdjustable();
		// One click on a scroll arrow moves the list 18 pixels.
		adj.setUnitIncrement(18);
		selectionLabel = new InstallLabel(prefix);
	}
	
	
	/**
	 * layout the components used in this dialog.
	 */
	public void layoutComponents()
	{
			// Panel used across the top of the dialog.
			toolbarPanel.add(folderNameLabel, 0, 0, 1, 1, GridBagConstraints.NONE,
						new Insets(5, 5, 5, 0), GridBagConstraints.CENTER, 0, 0);
			toolbarPanel.add(pathField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL,
						new Insets(5, 0, 5, 0), GridBagConstraints.CENTER, 1, 0);
			toolbarPanel.add(popupButton, 2, 0, 1, 1, GridBagConstraints.NONE,
						new Insets(5, 0, 5, 5), GridBagConstraints.CENTER, 0, 0);
			toolbarPanel.add(parentButton, 3, 0, 1, 1, GridBagConstraints.NONE,
						new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 0, 0);
	
			toolbarPanel.add(intoButton, 4, 0, 1, 1, GridBagConstraints.NONE,
						new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 0, 0);
			toolbarPanel.add(newFolderButton, 5, 0, 1, 1, GridBagConstraints.NONE,
						new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 0, 0);
		
			buttonPanel.add(cancelButton);
			buttonPanel.add(okButton);
			bottomPanel.add(selectionLabel, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL,
						new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 1.0, 0);
			bottomPanel.add(buttonPanel, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL,
						new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 0, 0);
			mainPanel.add(toolbarPanel, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 0);
			mainPanel.add(scrollPane, 0, 1, 1, 1, GridBagConstraints.BOTH,
						new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 1, 1);
			mainPanel.add(bottomPanel,0, 2, 1, 1, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 0);
			add(mainPanel);
	}
	
	
	/**
	 * Add event listeners to the components in this dialog.
	 */
	public void addListeners()
	{
		pathField.addActionListener(this);
		parentButton.addActionListener(this);
		intoButton.addActionListener(this);
		cancelButton.addActionListener(this);
		okButton.addActionListener(this);
		newFolderButton.addActionListener(this);
		parentButton.addKeyListener(this);
		intoButton.addKeyListener(this);
		newFolderButton.addKeyListener(this);
		fileList.setOwner(this);
		fileList.addItemListener(this);
		addWindowListener(this);
    	popupButton.addMouseListener(new MouseAdapter() {
    		@Override
    		public void mousePressed(MouseEvent e) {
				// The menu opens just below the button, at its left edge.
				popupMenu.show(popupButton, 0, popupButton.getSize().height);
				// The button is sent a synthetic release right after the menu opens, so it does
				// not wait for the real release.
				popupButton.processMouseEvent(new MouseEvent(popupButton, MouseEvent.MOUSE_RELEASED, 0, 0, 0, 0, 0, false));
   			}
    	});
	}


	/**
	 * Handles action events from the buttons, the path field, the file list
	 * and the popup menu.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		if (evt.getSource() instanceof MenuItem)
		{
			// The action command is the unpadded ancestor path set in rebuildPopupMenu, not the
			// indented label.
			setDirectory(((MenuItem)evt.getSource()).getActionCommand());
		}
		else
		{
			Component source = (Component)evt.getSource();
			
			if (source == parentButton)
			{
				// At the root getParent() is null, which setDirectory would turn into the starting
				// directory; updateButtons keeps this button disabled there.
				setDirectory(currentDir.getParent());
			}
			else if (source == intoButton)
			{
				// navigateTo needs a non-null file; the button is enabled only while a directory
				// is selected.
				navigateTo(fileList.getSelectedFile());
			}
			else if (source == okButton)
			{
				// isApproved() returns true only after OK; cancel() and closing the window set it
				// to false.
				approved = true;
				hide();
				// Returns before updateButtons, since the dialog is being hidden.
				return;
			}
			else if (source == cancelButton)
			{
				cancel();
				return;
			}
			else if (source == pathField)
			{
				String path = pathField.getText();
				File file = new DisplayFile(path);
				
				if (file != null && file.isDirectory())
				{
					navigateTo(file);
				}
				else if (!busy)
				{
					busy = true;
					showNewFolderDialog(path);
					busy = false;
				}
			}
			else if (source == fileList)
			{
				File file = fileList.getSelectedFile();
				
				if (file != null && file.isDirectory())
				{
					navigateTo(file);
				}
			}
			else if (source == newFolderButton)
			{
				showNewFolderDialog(currentDir.getAbsolutePath());
			}
		}
		
		updateButtons();
	}


	public void windowActivated(WindowEvent e) {}
	public void windowDeactivated(WindowEvent e) {}
	public void windowClosed(WindowEvent e) {}
	public void windowOpened(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	
	
	/**
	 * Closing the window counts as Cancel.
	 */
	public void windowClosing(WindowEvent e)
	{
		cancel();
	}

	/**
	 * Hides the dialog without confirming a selection.
	 */
	private void cancel()
	{
		approved = false;
		hide();
	}
	
	
	/** 
	 * Returns true if the dialog was closed with the OK button.
	 */
	public boolean isApproved()
	{
		return approved;
	}
	
	
	/** 
	 * Navigates to the default starting directory.
	 */
	public void initDirectory()
	{
		setDirectory((String) null);
	}
	
	
	/**
	 *  Explicitly set the directory which is displayed. Then navigate to the
	 *  specified directory.
	 *
	 * @param  path				The starting directory
	 */
	public void setDirectory(String path)
	{
		// Both null and "" mean the shared starting directory.
		if (path == null || path.length() == 0)
		{
			// Fall back to the file dialog's starting directory.
			path = ZGUtil.getFileDialogStartingDir();
		}

		File file = ZGUtil.newDirectory(path);

		if (file != null)
		{	
			navigateTo(file);
		}
		else
		{	
			// Used when ZGUtil.newDirectory returns null for the requested path.
			navigateTo(ZGUtil.newDirectory(System.getProperty("user.home")));
		}
	}


	/**
	 * Set all the items in the directory navigator to a specified directory. This
	 * will show the parent directories of the supplied directory in the popup
	 * button, as well as the child folders in the list panel.
	 *
	 * @param  dir  The target directory
	 */
	public void navigateTo(File dir)
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		// Trailing slashes are stripped so the path matches the form getAncestors produces.
		dir = new File(ZGUtil.removeTrailingSlashes(dir.getAbsolutePath()));

		if (ZGUtil.MACOS)
		{
			dir = new MacVolumeFile(dir.getPath());
		}

		// A path that is not a directory leaves the dialog unchanged, but the wait cursor is still
		// reset below.
		if (dir != null && ZGUtil.isDirectory(dir))
		{
			setCurrentDir(dir);
			updatePathField(dir);
			rebuildPopupMenu(dir);
			// setCurrentDir selects index 0 and this clears it again, so after navigation nothing
			// in the list is selected.
			clearListSelection(dir);
		}

		setCursor(Cursor.getDefaultCursor());
	}


	/**
	 * Sets the current directory and loads its contents into the FileListPanel.
	 */
	private void setCurrentDir(File dir)
	{
		currentDir = dir;
		fileList.clear();
		fileList.loadDirectory(dir);
		fileList.selectIndex(0);
	}



	/**
	 * Set the text of the pathField. This text shows the absolute path of the
	 * current directory in a text field. The user can type a new directory
	 * path in the text field to alter the current directory.
	 *
	 * @param  dir  The directory to display in the path component.
	 */
	private void updatePathField(File dir)
	{
		String path = dir.getAbsolutePath();
		pathField.setText(path);
		// Every navigation also updates the shared starting directory, so the next file dialog
		// opens here.
		ZGUtil.setFileDialogStartingDir(path);
		uppercaseDriveLetter();
	}



	/**
	 * Remove all the entries of the Popup menu, and replace them with a
	 * different set of menu items, one for each ancestor of the
	 * current directory.
	 *
	 * @param  dir  The target directory
	 */
	private void rebuildPopupMenu(File dir)
	{
		popupMenu.removeAll();

		// Create a menu item for the root and each folder above the 
		// selected directory.
		Vector ancestors = getAncestors(dir);
		// Each level is indented two more spaces than its parent. With three ancestors the
		// directory gets 4 spaces, its parent 2 and the root 0.
		int indent = 2 * ancestors.size();

		String spaces = "                                                                                     ";

		Enumeration paths = ancestors.elements();

		while (paths.hasMoreElements())
		{
			String path = (String) paths.nextElement();
			File file = new DisplayFile(path);
			String name = DisplayFile.getDisplayName(file);

			// If the display name is empty, the absolute path is shown instead.
			if (name.length() == 0)
			{
				name = file.getAbsolutePath();
			}

			indent -= 2;
			name = spaces.substring(0, indent) + name;
			name = ZGUtil.removeTrailingSlashes(name);
			
			MenuItem item = new MenuItem(name);
			item.setActionCommand(path);
			item.addActionListener(this);
			// Inserting at 0 reverses the ancestor order, so the root ends up at the top of the
			// menu and the current directory at the bottom.
			popupMenu.insert(item, 0);
		}
	}


	/**
	 * Gather the paths of the directory and of each of its ancestors, in order 
	 * from the directory up to the root.
	 */
	private Vector getAncestors(File dir)
	{
		Vector ancestors = new Vector();
		String path = dir.getAbsolutePath();

		// The loop ends when getParentDirectory returns null, so the list runs from dir up to the
		// root.
		while (path != null)
		{
			path = ZGUtil.removeTrailingSlashes(path);
			ancestors.addElement(path);
			path = ZGUtil.getParentDirectory(new File(path));
		}

		return ancestors;
	}


	/**
	 * Change the first text character of the pathField to uppercase,
	 * if that text represents a drive letter.
	 */
	private void uppercaseDriveLetter()
	{
		if (ZGUtil.WIN32 || ZGUtil.OS2)
		{
			String path = pathField.getText();
			
			// The length check guards charAt(1). For example "c:\temp" becomes "C:\temp".
			if (path.length() > 1 && path.charAt(1) == ':')
			{
				path = Character.toUpperCase(path.charAt(0)) + path.substring(1);
			}
			
			// The text is written back even when it was not changed.
			pathField.setText(path);
		}
	}
	
	
	@Override
	public void show()
	{
		if (usesSharedFrame)
		{
			GuiUtil.prepareFrame(sharedFrame);
			sharedFrame.setVisible(true);
		}
		
		// Positioning must come before super.show(), which blocks until the modal dialog is
		// hidden.
		GuiUtil.positionDialog(this);
		super.show();
	}
	
	
	@Override
	public void hide()
	{
		if (usesSharedFrame)
		{
			sharedFrame.setVisible(false);
		}
		
		super.hide();
	}
	
	
	public void updateButtons()
	{
		// The parent button is enabled only when the current directory has a parent, and the into
		// button only when a directory is selected.
		parentButton.setEnabled(currentDir.getParent() != null);
		File f = fileList.getSelectedFile();
		intoButton.setEnabled(f != null && f.isDirectory());
	}


	/**
	 * Open a dialog to create a new folder in the selected directory.
	 */
	private void showNewFolderDialog(String path)
	{
		NewFolderDialog folder = new NewFolderDialog((Frame) getParent(), path);
		folder.pack();
		// show() blocks until the modal dialog hides; dispose then releases it.
		folder.show();
		folder.dispose();
	}

	/**
	 * Returns the starting directory, updated to the last selected folder.
	 */
	public String getStartingDir(){
	    return startDir;
	}
	
	/**
	 * Set the text of the selection label to the name of a folder.
	 */
	public void setSelectionLabel(File folder)
	{
		// startDir is stored without trailing slashes and is what getStartingDir returns.
		startDir=ZGUtil.removeTrailingSlashes(folder.getAbsolutePath());
		String name = DisplayFile.getDisplayName(folder);
		if (name.length() == 0)
		{
			name = ZGUtil.removeTrailingSlashes(folder.getAbsolutePath());
		}
		// Label text is the prefix, a space and the folder name, falling back to the path when the
		// name is empty.
		selectionLabel.setText(prefix + " " + name);
		selectionLabel.repaint();
	}


	/**
	 * Clear the selection in the FileListPanel.
	 */
	public void clearListSelection(File dir)
	{
		fileList.selectIndex(-1);
	}

	
	/**
	 * Called when the selection in the file list changes.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		if ((Component) e.getSource() == fileList)
		{
			File file = fileList.getSelectedFile();

			if (file != null && file.isDirectory())
			{
				setSelectionLabel(file);
			}
			else
			{
				// A non-directory selection, or no selection at all, shows the current directory
				// instead and clears the list selection. After this, the list holds either a
				// directory or nothing.
				setSelectionLabel(currentDir);
				fileList.selectIndex(-1);
			}
		}

		updateButtons();
	}


	/**
	 * Method required to implement KeyListener.
	 */
	public void keyTyped(KeyEvent e)
	{
	}

	/**
	 * Returns the name label for new folder creation.
	 */
	public static String getNameLabel()
	{
		return nameLabel;
	} 
	
	/**
	 * Returns the create label for new folder creation.
	 */
	public static String getCreateLabel()
	{
		return createLabel;
	} 
	
	/**
	 * Returns the ok label for new folder creation.
	 */
	public static String getOkLabel()
	{
		return okLabel;
	} 
	
	/**
	 * Returns the cancel label for new folder creation.
	 */
	public static String getCancelLabel()
	{
		return cancelLabel;
	} 
	
	/**
	 * Returns the popupMenu.
	 */
	public static PopupMenu getPopupMenu(FolderSelectDialog load)
	{
		return load.popupMenu;
	} 
	
	/**
	 * Returns the popupButton.
	 */
	public static ImageButton getPopupButton(FolderSelectDialog load)
	{
		return load.popupButton;
	} 
	
	/**
	 * Returns the fileList of current instance.
	 */
	public static FileListPanel getFileList(FolderSelectDialog load)
	{
		return load.fileList;
	} 
	
	/**
	 * Method required to implement KeyListener.
	 */
	public void keyPressed(KeyEvent e)
	{
		// Space triggers the same navigation as clicking these buttons.
		if (e.getKeyCode() == KeyEvent.VK_SPACE)
		{
			Component source = (Component) e.getSource();

			if (source == parentButton)
			{
				setDirectory(currentDir.getParent());
			}
			else if (source == intoButton)
			{
				navigateTo(fileList.getSelectedFile());
			}
			else if (source == newFolderButton)
			{
				showNewFolderDialog(currentDir.getAbsolutePath());
			}

			updateButtons();
		}
	}


	/**
	 * Method required to implement KeyListener.
	 */
	public void keyReleased(KeyEvent e)
	{
	}
	
	
	
	////////////////////////////////////////////////////////////////////////////////

	/**
	 * Implements a small modal dialog that will create a new folder based on
	 * a specified name.
	 */
	class NewFolderDialog extends Dialog
	{
		/**
		 * Panel to hold the other dialog components in a grid layout.
		 */
		private GridBagPanel panel;
	
		/**
		 * Constraints for the gridbag layout.
		 */
		private GridBagConstraints constraints;
	
		/**
		 * InstallLabel indicating what information is required.
		 */
		private InstallLabel label;
	
		/**
		 * FilteredTextField allowing for input of the name of the directory to create.
		 */
		private FilteredTextField nameField;
	
		/**
		 * Button to perform the directory creating operation. */
		private Button okButton;
	
		/**
		 * Button to dismiss the dialog without creating the directory.
		 */
		private Button cancelButton;
	
		private boolean confirmed = false;
	
		/**
		 * The length of the prefix of the new directory. Used to determine whether
		 * the user has provided a new directory name.
		 */
		private int prefixLength = 0;

	
		/**
		 * Create a new dialog.
		 *
		 * @param  parent  The parent dialog of the <CODE>NewFolderDialog</CODE>
		 * @param  prefix  The text to put into the <CODE>FilteredTextField</CODE>. Usually the
		 *					 prefix of a new file or directory name
		 */
		public NewFolderDialog(Frame parent, String prefix)
		{
			// The create label is used as the title, and the dialog is always modal.
			super(parent, getCreateLabel(), true);
			GuiUtil.prepareDialog(this);
			// The length of the prefilled text, so confirm can tell whether a name was added.
			prefixLength = prefix.length();
			buildFields(prefix);
			layoutFields();
			addFieldListeners();
		}
	
	
		/**
		 * Create instances of each field contained in this dialog. 
		 *
		 * @param  prefix  The text to put into the <CODE>FilteredTextField</CODE>. Usually the
		 *					 prefix of a new file or directory name
		 */
		private void buildFields(String prefix)
		{
			panel = new GridBagPanel();
			constraints = GridBagAdder.constraints;
			label = new InstallLabel(getNameLabel());
			nameField = new FilteredTextField(prefix, 30);
			cancelButton = new Button(getCancelLabel());
			okButton = new Button(getOkLabel());
		}
	
	
		/**
		 * Layout the components in this dialog using grid layout.
		 */
		private void layoutFields()
		{
			panel.add(label, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(5, 0, 0, 0),
							GridBagConstraints.CENTER, 0, 0);
	
			panel.add(nameField, 1, 0, 2, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5),
							GridBagConstraints.CENTER, 1, 0);
	
			panel.add(cancelButton, 1, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 5, 5),
							GridBagConstraints.CENTER, 0, 0);
	
			panel.add(okButton, 2, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 5, 5),
							GridBagConstraints.CENTER, 0, 0);
	
			add(panel);
	
			nameField.requestFocus();
		}
	
	
		/**
		 * Add listeners to the buttons and fields of the dialog.
		 */
		private void addFieldListeners()
		{
			nameField.addKeyListener(new KeyAdapter() {
				@Override
				public void keyTyped(KeyEvent e) {
					// Enter's key char is '\n', which has the same value as VK_ENTER.
					if (e.getKeyChar() == KeyEvent.VK_ENTER) {
						confirm(null);
					}
				}
			});
	
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					hide();
				}
			});
	
			okButton.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					confirm(e);
				}
			});
		}
	
	
		/**
		 * Confirm that the user wishes to create a new directory, and 
		 * then perform the action. Dismisses the dialog.
		 */
		public void confirm(ActionEvent evt)
		{
			// The text must go at least two characters past the prefix, a separator plus one name
			// character. With prefix "/tmp" (4), "/tmp/a" (6) passes and "/tmp/" does not. Shorter
			// text just closes the dialog.
			if (nameField.getText().length() > prefixLength + 1)
			{
				File file = new DisplayFile(nameField.getText());
				// mkdirs also creates any missing intermediate directories.
				file.mkdirs();
				// The new folder is selected in the enclosing dialog's list.
				getFileList(FolderSelectDialog.this).selectNewFolder(file);
			}
	
			hide();
		}
	
	
		/*
		 * Invoke as a modal dialog.
		 */
		@Override
		public void show()
		{
			GuiUtil.positionDialog(this);
			super.show();
		}
	}
}

/*
 * Builds and runs a small alert dialog with an icon, a bold title, a wrapping message, an optional
 * check box and up to three buttons (default, cancel, details). Construction goes through init,
 * which picks a platform code from os.name, creates the components, lays them out, wires listeners
 * and positions the window, in that order because each step uses what the one before made. Most
 * setters end by calling rebuildLayout, which empties the content pane, re-adds the same
 * components in a fresh grid and repacks. A button press records which button it was, sends an
 * ActionEvent with a command string to registered listeners, then hides and disposes the dialog.
 * While a modal dialog is shown it takes the key listeners off the frame that findAAFrame finds
 * and registers for quit approval with an owner that is a QuitApprovalSource, undoing both when
 * hidden.
 */
package unnamed;

import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.util.BidiUtil;
import com.zerog.ia.installer.util.BidiUtilFactory;
import com.zerog.ia.installer.util.MnemonicString;
import com.zerog.ui.gui.iStandardDialog;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;
import java.lang.reflect.Method;
import java.util.EventListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Acts as its own ActionListener and KeyListener, so its buttons report straight back to it.
 */
public class SwingStandardDialog extends JDialog implements ActionListener, KeyListener, iStandardDialog, QuitApprovalListener
{
	// Label for title
	private WrappingLabel messageLabel;

	// Component for additional information message
	private Component messageBody;

	// String message
	private String title = "";
	private String message = "";

	// Icon to be displayed
	private Icon icon;

	/**
	 * Set only through setModal; the constructors pass their modal argument to JDialog, and this
	 * field keeps its initial true unless setModal is called afterwards.
	 */
	private boolean modal = true;
	/**
	 * The Frame or Dialog given at construction, kept untyped; positionDialog casts it to Window
	 * and the quit-approval methods check it for QuitApprovalSource.
	 */
	private Object owner = null;

	private JButton defaultButton;
	private JButton cancelButton;
	private JButton detailsButton;
	private JPanel checkBoxPanel;

	/**
	 * Localised labels shared by every instance, filled once by the static block below.
	 */
	private static String alertTitle;
	private static String okLabel;
	private static String cancelLabel;
	private static String detailsLabel;


	private BidiUtil bidiUtil;
	/**
	 * Key listeners taken off the installer frame while a modal dialog is shown; null when none
	 * are held.
	 */
	private EventListener keyListeners[];

	/**
	 * Wanted visibility of the optional parts; rebuildLayout reapplies these after re-adding the
	 * components, so they must stay in step with the setters.
	 */
	private boolean cancelVisible = false;
	private boolean detailsVisible = false;
	private ActionListener actionListener = null;
	private JCheckBox checkBox;
	private boolean checkBoxVisible = false;
	/**
	 * Which button closed the dialog: 1 default, 2 cancel, 3 details, 0 for any other source;
	 * Escape leaves it unchanged.
	 */
	private int lastButton = 0;
	private boolean bringToFrontEnabled = true;

	/**
	 * When true, a deactivated but still visible dialog pushes itself back to the front (non-Mac
	 * platforms only).
	 */
	private boolean refocusOnDeactivate = true;

	// 0 = Windows, 1 = classic Mac OS, 2 = Mac OS X, 3 = other
	private int platform;


	/**
	 * Each label is looked up in the resource bundle, with built-in English text used when the key
	 * gives null; NoClassDefFoundError is caught so the dialog still works when the bundle class
	 * cannot be loaded, and then all four fall back together.
	 */
	static
	{
		try
		{
			alertTitle = IAResourceBundle.getValue("Installer.ZGStandardDialog.alert") != null ? IAResourceBundle.getValue("Installer.ZGStandardDialog.alert") : "Alert";
			okLabel = IAResourceBundle.getValue("Installer.Customizer.ok") != null ? IAResourceBundle.getValue("Installer.Customizer.ok") : "Ok";
			cancelLabel = IAResourceBundle.getValue("Installer.Customizer.cancel") != null ? IAResourceBundle.getValue("Installer.Customizer.cancel") : "Cancel";
			// Only the bundle value gets the ellipsis appended; the fallback already contains it.
			detailsLabel = IAResourceBundle.getValue("Installer.StandardDialog.details") != null ? IAResourceBundle.getValue("Installer.StandardDialog.details") + "..." : "Details...";
		}
		catch (NoClassDefFoundError e)
		{
			alertTitle = "Alert";
			okLabel = "Ok";
			cancelLabel = "Cancel";
			detailsLabel = "Details...";
		}
	}


	/**
	 * Transparent panel over a GridBagLayout that places each child with one call; one constraints
	 * object is reused for every child, which works because GridBagLayout.setConstraints stores
	 * its own copy.
	 */
	private class GridPanel extends JPanel
	{
		private GridBagLayout layout;
		public GridBagConstraints constraints = new GridBagConstraints();

		public GridPanel()
		{
			layout = new GridBagLayout();
			setOpaque(false);
			setLayout(layout);
		}

		public void addComponent(Component gridComponent, int gridx, int gridy, int gridwidth, int gridheight, int fill, Insets insets, int anchor, double weightx, double weighty)
		{
			constraints.gridx = gridx;
			constraints.gridy = gridy;
			constraints.gridwidth = gridwidth;
			constraints.gridheight = gridheight;
			constraints.fill = fill;
			constraints.insets = insets;
			constraints.anchor = anchor;
			constraints.weightx = weightx;
			constraints.weighty = weighty;
			layout.setConstraints(gridComponent, constraints);
			add(gridComponent);
		}
	}


	public SwingStandardDialog(String title, String message)
	{
		// Without an owner JDialog takes Swing's shared hidden frame, which goes away with its last
		// dialog; positionDialog() finds no visible owner and centres the dialog on screen.
		this((Frame)null, alertTitle, title, message, 0);
	}


	public SwingStandardDialog(Frame owner, String title, String message)
	{
		this(owner, alertTitle, title, message, 0);
	}


	public SwingStandardDialog(String dialogTitle, String title, String message)
	{
		this((Frame)null, dialogTitle, title, message, 0);
	}


	public SwingStandardDialog(Frame owner, String dialogTitle, String title, String message)
	{
		this(owner, dialogTitle, title, message, 0);
	}


	public SwingStandardDialog(Frame owner, String dialogTitle,
	                  String title, String message, int alertLevel)
	{
		this(owner, dialogTitle, title, message, alertLevel, true);
	}


	public SwingStandardDialog(Frame owner, String dialogTitle,
	                  String title, String message, int alertLevel, boolean modal)
	{
		// JDialog must exist first, because init fills its content pane and packs it.
		super(owner, dialogTitle, modal);
		init(owner, title, message, alertLevel);
	}


	/**
	 * Same as the Frame form but owned by a dialog, which is kept for positioning and quit
	 * approval.
	 */
	public SwingStandardDialog(Dialog standardOwner,
	                  String dialogTitle, String title, String message,
	                  int alertLevel, boolean modal)
	{
		super(standardOwner, dialogTitle, modal);
		init(standardOwner, title, message, alertLevel);
	}


	private void init(Object owner, String title, String message, int alertLevel)
	{
		this.owner = owner;
		// The title is shown in bold in messageLabel and the message in the body below it.
		this.title = title;
		this.message = message;

		String OS = System.getProperty("os.name").toLowerCase();
		// The classic test must come first because "mac os x" also contains "mac": "Mac OS X"
		// lowercases to a string holding "mac os x" and gives 2, "Windows 10" gives 0, and "Linux"
		// falls through to 3.
		if (OS.indexOf("mac") != -1 && OS.indexOf("mac os x") == -1)
		{
			platform = 1;
		}
		else if (OS.indexOf("mac") != -1)
		{
			platform = 2;
		}
		else if (OS.indexOf("win") != -1)
		{
			platform = 0;
		}
		else
		{
			platform = 3;
		}

		// createComponents and rebuildLayout consult this helper, so it must be set before them.
		bidiUtil = BidiUtilFactory.getInstance();

		// rebuildLayout places what createComponents makes and packs, so positionDialog can use
		// the packed size; addListeners needs the buttons to exist.
		createComponents(alertLevel);
		rebuildLayout();
		addListeners();
		positionDialog();

		// user shouldn't be able to close dialog with physical close box
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.setResizable(false);
	}


	public void setModal(boolean modal)
	{
		// Keeps the local copy in step so bringToFrontIfVisible and the key-listener handling see
		// the same modality as JDialog.
		this.modal = modal;
		super.setModal(modal);
	}

	///////////// QUIT APPROVER //////////////
	public boolean quitApprovalRequested()
	{
		// Asked only while registered with the owner, i.e. while shown: false when modal, true
		// when not.
		return (!isModal());
	}

	public void setVisible(boolean visible)
	{
		// Setup happens before super.setVisible(true) because, for a modal dialog, that call
		// blocks until the dialog is hidden; hiding undoes it in the other branch.
		if (visible)
		{
			addQuitApprovalListener();
			removeKeyListeners();
		}
		else
		{
			removeQuitApprovalListener();
			restoreKeyListeners();
		}
		super.setVisible(visible);
	}

	public void show()
	{
		// Also records the window with WindowTracker; hide() removes it again after the window is
		// hidden.
		WindowTracker.getInstance().windowShown(this);
		addQuitApprovalListener();
		super.show();
	}

	public void hide()
	{
		super.hide();
		removeQuitApprovalListener();
		WindowTracker.getInstance().windowHidden(this);
	}

	private void removeQuitApprovalListener()
	{
		// Only owners that are a QuitApprovalSource take part; any other Frame or Dialog is left
		// alone.
		if (owner instanceof QuitApprovalSource)
		{
			((QuitApprovalSource)owner).removeZGQuitApprovalListener(this);
		}
	}

	private void addQuitApprovalListener()
	{
		if (owner instanceof QuitApprovalSource)
		{
			((QuitApprovalSource)owner).addZGQuitApprovalListener(this);
		}
	}

	////////////////////////////////////////////////////////////////////
	/////////////////   Public API Methods
	////////////////////////////////////////////////////////////////////

	public JPanel getCheckBoxPanel()
	{
		return checkBoxPanel;
	}

	public void setRefocusOnDeactivate(boolean value)
	{
		// Read on every deactivation through isRefocusOnDeactivate, so a change takes effect at
		// the next one.
		refocusOnDeactivate = value;
	}

	public void setDetailsButtonVisible(boolean visible)
	{
		detailsButton.setVisible(visible);
		detailsVisible = visible;
		rebuildLayout();
	}

	public void setCheckBoxVisible(boolean visible)
	{
		checkBox.setVisible(visible);
		checkBoxVisible = visible;
		rebuildLayout();
	}

	public void setCancelButtonVisible(boolean visible)
	{
		// This setter does not rebuild; the flag is still reapplied by the next rebuildLayout.
		cancelButton.setVisible(visible);
		cancelVisible = visible;
	}

	public void setDefaultButtonLabel(String label)
	{
		// MnemonicString splits the label into display text and a mnemonic character; the raw
		// label goes into the accessible name after the title and message, so the default button
		// carries the whole alert.
		MnemonicString mLabel = new MnemonicString(label);
		defaultButton.setText(mLabel.toString());
		defaultButton.setMnemonic(mLabel.getMnemonicChar());
		defaultButton.getAccessibleContext().setAccessibleName(title + " " + message + " " + label);
		rebuildLayout();
	}

	public void setDefaultButtonEnabled(boolean enable)
	{
		defaultButton.setEnabled(enable);
	}

	public void setCancelButtonLabel(String label)
	{
		MnemonicString mLabel = new MnemonicString(label);
		cancelButton.setText(mLabel.toString());
		cancelButton.setMnemonic(mLabel.getMnemonicChar());
		rebuildLayout();
	}

	public void setDetailsButtonLabel(String label)
	{
		MnemonicString mLabel = new MnemonicString(label);
		detailsButton.setText(mLabel.toString());
		detailsButton.setMnemonic(mLabel.getMnemonicChar());
		rebuildLayout();
	}

	public void setCheckBoxLabel(String label)
	{
		checkBox.setLabel(label);
	}

	public void setAlertLevel(int alertLevel)
	{
		applyAlertLevel(alertLevel, true);
	}

	/**
	 * Maps levels to icons: 0 warning, 1 error, 2 information, 3 question; any other value prints
	 * a notice and falls through to case 0, so 7 shows the warning icon.
	 */
	private void applyAlertLevel(int alertLevel, boolean rebuild)
	{
		switch (alertLevel)
		{
			default:
				System.err.println("JZGStandardDialog: Unregocnized Alert Level, using WARNING.");
			case 0:
				setAlertIcon("OptionPane.warningIcon", "com/zerog/util/images/Info.gif", true, rebuild);
				break;
			case 1:
				setAlertIcon("OptionPane.errorIcon", "com/zerog/util/images/Error.gif", true, rebuild);
				break;
			case 2:
				// On Mac OS X the information and question levels skip the look-and-feel icon and
				// use the bundled image.
				setAlertIcon("OptionPane.informationIcon", "com/zerog/util/images/Info.gif", !ZGUtil.MACOSX, rebuild);
				break;
			case 3:
				setAlertIcon("OptionPane.questionIcon", "com/zerog/util/images/Query.gif", !ZGUtil.MACOSX, rebuild);
				break;
		}
	}

	/**
	 * Uses the look-and-feel icon when useLF is set and falls back to the bundled image when it is
	 * off or gives null; the backup path is resolved through the system class loader, so that
	 * image must be on the class path.
	 */
	private void setAlertIcon(String uiStringName, String backupIcon, boolean useLF, boolean rebuild)
	{

		Icon icon = null;
		if (useLF)
			icon = getUIIcon(uiStringName);
		if (icon == null)
		{
			icon = new ImageIcon();
			this.getClass().getClassLoader();
			((ImageIcon) icon).setImage(Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource(backupIcon)));
		}
		this.icon = icon;
		if (rebuild)
			rebuildLayout();
	}

	/**
	 * Any exception is printed and turned into null, which sends setAlertIcon to its bundled
	 * image.
	 */
	private Icon getUIIcon(String key)
	{
		Icon tempIcon = null;
		try
		{
			tempIcon = UIManager.getDefaults().getIcon(key);
		}
		catch (Exception e)
		{
			tempIcon = null;

			e.printStackTrace();
		}

		return tempIcon;
	}

	public void setImage(Image image)
	{
		// Replaces whatever alert icon was chosen; a later setAlertLevel replaces it again.
		icon = new ImageIcon();
		((ImageIcon)icon).setImage(image);
		rebuildLayout();
	}


	////////////////////////////////////////////////////////////
	//////////////////    Private Methods
	////////////////////////////////////////////////////////////
	private void createComponents(int alertLevel)
	{
		// Called once from init before any layout; it makes every component that rebuildLayout
		// later places.
		Color bc = ColorScheme.getDefaultBackground();

		setBackground(bc);

		messageLabel = new WrappingLabel(bidiUtil.applyTextOrientation(title),
		                                    bidiUtil.resolveJustification(0), ColorScheme.getTextColor());

		// The title wraps at 330 pixels.
		messageLabel.setMaxWidth(330);

		if
		(
		bidiUtil.getPreferredOrientation().isLeftToRight())
		{
			// Left-to-right text goes into a wrapping label unchanged, also capped at 330 pixels;
			// right-to-left text is reoriented and justified instead, with no width cap.
			messageBody = new WrappingLabel(message, ColorScheme.getTextColor());

			((WrappingLabel)messageBody).setMaxWidth(330);
		}
		else
		{
			messageBody = new JustifiedLabel(bidiUtil.applyTextOrientation(message), bidiUtil.resolveJustification(0));
		}

		// rebuild is false because the buttons and check box panel do not exist yet and
		// rebuildLayout would place them.
		applyAlertLevel(alertLevel, false);

		defaultButton = new JButton(bidiUtil.applyTextOrientation(okLabel));
		defaultButton.setOpaque(false);
		defaultButton.setMnemonic(new MnemonicString(okLabel).getMnemonicChar());
		cancelButton = new JButton(bidiUtil.applyTextOrientation(cancelLabel));
		cancelButton.setOpaque(false);
		cancelButton.setMnemonic(new MnemonicString(cancelLabel).getMnemonicChar());
		detailsButton = new JButton(bidiUtil.applyTextOrientation(detailsLabel));
		detailsButton.setOpaque(false);
		detailsButton.setMnemonic(new MnemonicString(detailsLabel).getMnemonicChar());

		defaultButton.getAccessibleContext().setAccessibleName(title + " " + message + " " + okLabel);

		// On Mac OS X the focused button becomes the default button
		if (platform == 2)
		{
			// Focus rings are turned off, and each button's focus listener makes it the root
			// pane's default button through the static accessors, printing any exception instead
			// of throwing it.
			defaultButton.setFocusPainted(false);
			cancelButton.setFocusPainted(false);
			detailsButton.setFocusPainted(false);
			defaultButton.addFocusListener
			(new FocusAdapter()
			{
				public void focusGained(FocusEvent fe)
				{
					try
					{
						getDefaultButton(SwingStandardDialog.this).getRootPane().setDefaultButton(getDefaultButton(SwingStandardDialog.this));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}

			       );
			cancelButton.addFocusListener
			(new FocusAdapter()
			{
				public void focusGained(FocusEvent fe)
				{
					try
					{
						getCancelButton(SwingStandardDialog.this).getRootPane().setDefaultButton(getCancelButton(SwingStandardDialog.this));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}

			       );
			detailsButton.addFocusListener
			(new FocusAdapter()
			{
				public void focusGained(FocusEvent fe)
				{
					try
					{
						getDetailsButton(SwingStandardDialog.this).getRootPane().setDefaultButton(getDetailsButton(SwingStandardDialog.this));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}

			       );
		}

		// The check box sits in its own panel so rebuildLayout can place and orient it as one
		// cell; it starts hidden because checkBoxVisible starts false.
		checkBoxPanel = new JPanel();
		checkBoxPanel.setOpaque(false);
		checkBox = new JCheckBox();
		checkBox.setOpaque(false);

		checkBox.setFont(InstallerUIMetrics.sansSerifFont);
		messageLabel.setFont(InstallerUIMetrics.dialogBoldFont);
		messageBody.setFont(InstallerUIMetrics.sansSerifFont);
	}

	/**
	 * Rebuilds the whole content pane from the current fields on each call. In left-to-right mode
	 * column 0 holds the icon over rows 0 to 2, row 0 the title, row 1 the body, row 2 the check
	 * box panel, and row 3 the details button and the button pair; right-to-left moves the check
	 * box, details button and button pair to mirrored cells and anchors.
	 */
	private void rebuildLayout()
	{
		int PADDING = 15;
		// Clearing first lets the same components be added again without the old panel staying
		// behind.
		getContentPane().removeAll();

		GridPanel rootPanel = new GridPanel();

		JLabel iconContainer = new JLabel(icon);
		iconContainer.setOpaque(false);
		rootPanel.addComponent
		(
		iconContainer,
		0, 0, 1, 3,
		GridBagConstraints.NONE, new Insets(PADDING, PADDING, 0, 0),
		GridBagConstraints.NORTHWEST, 0, 1
		);

		rootPanel.addComponent
		(
		messageLabel,
		1, 0, GridBagConstraints.REMAINDER, 1,
		GridBagConstraints.HORIZONTAL, new Insets(PADDING, PADDING, 0, PADDING),
		GridBagConstraints.NORTHWEST, 1, 0
		);

		// The body and the icon carry weighty 1, so spare height goes to their rows rather than to
		// the check box or buttons.
		rootPanel.addComponent
		(
		messageBody,
		1, 1, GridBagConstraints.REMAINDER, 1,
		GridBagConstraints.HORIZONTAL, new Insets(7, PADDING, PADDING, PADDING),
		GridBagConstraints.NORTHWEST, 1, 1
		);

		checkBoxPanel.setLayout(new BorderLayout());
		// The check box is re-added on every rebuild; adding a component to the container already
		// holding it only moves it, so it is not duplicated.
		checkBoxPanel.add(checkBox);
		bidiUtil.applyComponentOrientation(checkBoxPanel);

		if
		(
		bidiUtil.getPreferredOrientation().isLeftToRight())
		{
			rootPanel.addComponent
			(
			checkBoxPanel,
			1, 2, GridBagConstraints.REMAINDER, 1,
			GridBagConstraints.HORIZONTAL, new Insets(0, PADDING, PADDING, PADDING),
			GridBagConstraints.WEST, 1, 0
			);
		}
		else
		{
			rootPanel.addComponent
			(
			checkBoxPanel,
			2, 2, GridBagConstraints.REMAINDER, 1,
			GridBagConstraints.HORIZONTAL, new Insets(0, PADDING, PADDING, PADDING),
			GridBagConstraints.EAST, 1, 0
			);
		}


		// Visibility is reapplied from the flags after re-adding.
		checkBox.setVisible(checkBoxVisible);

		if
		(
		bidiUtil.getPreferredOrientation().isLeftToRight())
		{
			rootPanel.addComponent
			(
			detailsButton,
			1, 3, 1, GridBagConstraints.REMAINDER,
			GridBagConstraints.NONE, new Insets(0, PADDING, PADDING, 0),
			GridBagConstraints.SOUTHWEST, 1, 0
			);
		}
		else
		{
			rootPanel.addComponent
			(
			detailsButton,
			2, 3, 1, GridBagConstraints.REMAINDER,
			GridBagConstraints.NONE, new Insets(0, PADDING, PADDING, 0),
			GridBagConstraints.SOUTHEAST, 1, 0
			);
		}

		detailsButton.setVisible(detailsVisible);

		JPanel bottomRightPanel = new JPanel();
		bottomRightPanel.setOpaque(false);
		// One row of two equal cells 10 pixels apart; cancel is added first so the default button
		// takes the trailing cell, and bidiUtil then orients the panel.
		GridLayout gl = new GridLayout(1, 2);
		gl.setHgap(10);
		bottomRightPanel.setLayout(gl);
		bottomRightPanel.add(cancelButton);
		cancelButton.setVisible(cancelVisible);
		bottomRightPanel.add(defaultButton);
		bidiUtil.applyComponentOrientation(bottomRightPanel);



		if
		(
		bidiUtil.getPreferredOrientation().isLeftToRight())
		{
			rootPanel.addComponent
			(
			bottomRightPanel,
			2, 3, 2, GridBagConstraints.REMAINDER, GridBagConstraints.NONE, new Insets(0, 10, PADDING, PADDING),
			GridBagConstraints.SOUTHEAST, 0, 0
			);
		}
		else
		{
			rootPanel.addComponent
			(
			bottomRightPanel,
			1, 3, 2, GridBagConstraints.REMAINDER, GridBagConstraints.NONE, new Insets(0, 10, PADDING, PADDING),
			GridBagConstraints.SOUTHWEST, 0, 0
			);
		}

		bidiUtil.applyComponentOrientation(rootPanel);

		getContentPane().add(rootPanel);

		// pack sizes the dialog to the new layout; positionDialog relies on this size from the
		// first call in init.
		pack();

		// Call pack before calling setDefaultButton
		if
		(
		                                                             (this.platform == 1) ||
		                           (this.platform == 2))
		{
			getRootPane().setDefaultButton(defaultButton);
		}

		repaint();
	}


	private void addListeners()
	{
		// Buttons always report to actionPerformed; the window, focus and key handling below is
		// added only on platforms other than Mac OS.
		defaultButton.addActionListener(this);
		cancelButton.addActionListener(this);
		detailsButton.addActionListener(this);

		// Not on Mac OS (classic or X)
		if (!(this.platform == 1) &&
		                           !(this.platform == 2))
		{
			this.addWindowListener
			(new WindowAdapter()
			{
				// A new thread asks the dialog to come to the front while the default button is
				// asked for focus here; bringToFrontIfVisible does nothing for a non-modal dialog.
				public void windowOpened(WindowEvent we)
				{
					try
					{
						new Thread()
						{
							public void run()
							{
								bringToFrontStatic(SwingStandardDialog.this);
							}
						}.start();
					}
					catch (java.lang.Exception ex)
					{
					}
					getDefaultButton(SwingStandardDialog.this).requestFocus();
				}

				public void windowClosing(WindowEvent we)
				{
				}

				// Ignored once the dialog is hidden, so hiding and disposing it trigger no raise;
				// otherwise, with refocus on, another thread brings a modal dialog back in front.
				public void windowDeactivated(WindowEvent we)
				{
					if
					(                                                  !(isVisible())) return;
					if (SwingStandardDialog.isRefocusOnDeactivate(SwingStandardDialog.this))
					{
						new Thread()
						{
							public void run()
							{
								bringToFrontStatic(SwingStandardDialog.this);
							}
						}.start();
					}
				}
			}

			              );

			this.addFocusListener(new FocusAdapter()
			{
				// handled lets only the first focus gain on the dialog pass focus to the default
				// button; later ones are left alone.
				public boolean handled = false;

				public void focusGained(FocusEvent fe)
				{
					if (handled) return;
					handled = true;
					getDefaultButton(SwingStandardDialog.this).requestFocus();
				}
			}

			                     );

			// These give Enter and Escape their meaning in keyReleased.
			defaultButton.addKeyListener(this);
			cancelButton.addKeyListener(this);
			detailsButton.addKeyListener(this);

		}
	}

	/**
	 * Centres horizontally and puts the dialog a third of the way down the spare height: a 400x200
	 * dialog on a 1920x1080 screen lands at (760, 293).
	 */
	private void centerOnScreen()
	{
		// Get the screen size
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screenSize = tk.getScreenSize();

		// Get the frame size
		Dimension frameSize = getSize();

		// Calculate where to start it
		int centerX = (screenSize.width - frameSize.width) / 2;
		int centerY = (screenSize.height - frameSize.height) / 3;

		// Show the dialog
		setLocation(centerX, centerY);
	}

	/**
	 * With the install frame active and a visible owner at a non-negative location, centres over
	 * the owner a third of the way down and keeps the dialog at least 10 pixels inside the right
	 * and bottom screen edges; with the frame active but no usable owner it uses centerOnScreen;
	 * without an active frame it centres fully on the screen.
	 */
	public void positionDialog()
	{
		int x = 0;
		int y = 0;
		// owner is a Frame, a Dialog or null here, so the cast to Window holds.
		Window owner = (Window) this.owner;

		// Get the screen size
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screenSize = tk.getScreenSize();

		if (AAMgr.getInstance().isInstallFrameActive())
		{
			if (owner != null && owner.isVisible() && owner.getLocation().x >= 0 && owner.getLocation().y >= 0)
			{
				// Get the frame location
				Point loc = owner.getLocationOnScreen();

				// Get the frame size
				Dimension frameSize = owner.getSize();

				// Get the dialog size
				Dimension dialogSize = getSize();

				// Show the dialog
				int centerX = (frameSize.width - dialogSize.width) / 2;
				int centerY = (frameSize.height - dialogSize.height) / 3;
				// An owner at (100, 50) sized 800x600 and a 400x200 dialog give centerX 200 and
				// centerY 133, so (300, 183); on a 1920x1080 screen the limits 1510 and 870 do not
				// apply.
				x = Math.min(loc.x + centerX, screenSize.width - dialogSize.width - 10);
				y = Math.min(loc.y + centerY, screenSize.height - dialogSize.height - 10);
			}
			else
			{
				centerOnScreen();
				return;
			}
		}
		else
		{
			x = (screenSize.width - this.getWidth()) / 2;
			y = (screenSize.height - this.getHeight()) / 2;
		}

		// Show the Dialog
		setLocation(x, y);
	}


	////////////////////////////////////////////////////////////////////////
	//////////////////////////// ACTION EVENT INTERFACE
	////////////////////////////////////////////////////////////////////////

	public synchronized void addActionListener(ActionListener l)
	{
		// AWTEventMulticaster chains the listeners in one field and accepts null on either side;
		// add and remove share the lock of this dialog.
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	public synchronized void removeActionListener(ActionListener l)
	{
		actionListener = AWTEventMulticaster.remove(actionListener, l);
	}

	public int getLastButtonPressed()
	{
		return lastButton;
	}

	public boolean isCheckBoxSelected()
	{
		return checkBox.isSelected();
	}

	public void setCheckBoxSelected(boolean checked)
	{
		checkBox.setSelected(checked);
	}

	public void actionPerformed(ActionEvent evt)
	{
		// Maps the source to a button code and command, then notifies listeners with the dialog as
		// source before hiding, so they run while it is still showing and can read
		// getLastButtonPressed.
		Object evtSource = evt.getSource();
		String command = "NO_BUTTON";
		if (evtSource == defaultButton)
		{
			lastButton = 1;
			command = "DEFAULT";
		}
		else if (evtSource == cancelButton)
		{
			lastButton = 2;
			command = "CANCEL";
		}
		else if (evtSource == detailsButton)
		{
			lastButton = 3;
			command = "DETAILS";
		}
		else
			lastButton = 0;

		if (actionListener != null)
			actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));

		// Remove the dialog
		setVisible(false);
		dispose();
	}

	////////////////////////////////////////////////////////////////////////
	/////////////////// KEY EVENT INTERFACE
	////////////////////////////////////////////////////////////////////////

	public void keyPressed(KeyEvent ke)
	{
	}

	public void keyTyped(KeyEvent ke)
	{
	}

	// RETURN activates a button, ESCAPE closes the dialog
	public void keyReleased(KeyEvent ke)
	{
		Component kc = (Component)ke.getSource();
		// Enter on an enabled, visible button goes through actionPerformed with that button as
		// source, so it gets the same code and command as a click; Escape hides and disposes
		// without notifying listeners.
		if (ke.getKeyCode() == KeyEvent.VK_ENTER && kc instanceof JButton)
		{
			if (kc.isEnabled() && kc.isVisible())
			{
				actionPerformed(new ActionEvent(kc, ActionEvent.ACTION_PERFORMED, ((JButton)kc).getActionCommand()));
			}
		}
		else if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
		{
			setVisible(false);
			dispose();
		}
	}

	private void bringToFrontIfVisible()
	{
		// Only modal dialogs are raised; called from the background threads started in
		// addListeners.
		if (!(modal))
		{
			return;
		}

		// If the component is visible, make it all the way to the front.
		if (isVisible())
			toFront();
	}

	private void removeKeyListeners()
	{
		// While a modal dialog is up, every key listener on the frame from findAAFrame is removed
		// and kept in keyListeners so restoreKeyListeners can add them back; nothing happens at
		// design time or when no frame is found.
		Object aaFrame = findAAFrame();
		if (!Beans.isDesignTime() && modal && aaFrame != null)
		{
			keyListeners = ((Component)aaFrame).getListeners(KeyListener.class);
			if (keyListeners != null)
			{
				for (int i = 0; i < keyListeners.length; i++)
				{
					((Component)aaFrame).removeKeyListener((KeyListener)keyListeners[i]);
				}
			}
		}
	}

	private void restoreKeyListeners()
	{
		Object aaFrame = findAAFrame();
		if (!Beans.isDesignTime() && modal && aaFrame != null)
		{
			if (keyListeners != null)
			{
				for (int i = 0; i < keyListeners.length; i++)
				{
					((Component)aaFrame).addKeyListener((KeyListener)keyListeners[i]);
				}
			}
			// Cleared so a second hide does not add the same listeners again.
			keyListeners = null;
		}
	}

    private Object findAAFrame()
	{
		// Calls AAMgr.getInstance().getAAFrame() by reflection and returns null if any step
		// throws, for instance when the class cannot be found.
		Object aaFrame = null;

		// Reflect the frame if possible
		try
		{
			Class aaMgrClass = Class.forName("com.zerog.ia.installer.AAMgr");
			Method getInstance = aaMgrClass.getMethod("getInstance", null);
			Object aaMgr = getInstance.invoke(null, null);
			Method getAAFrame = aaMgrClass.getMethod("getAAFrame", null);
			aaFrame = getAAFrame.invoke(aaMgr, null);
		}
		catch (Exception e)
		{
		}
		return(aaFrame);
	}

	///////////////////////////////////////////////////////////////////////
	/////////////// NON-PUBLIC FIELD ACCESSORS
	///////////////////////////////////////////////////////////////////////
    public static JButton getDefaultButton(SwingStandardDialog std)
	{
		// These static accessors let the anonymous listener classes reach private fields through a
		// dialog reference.
		return std.defaultButton;
	}

    public static JButton getCancelButton(SwingStandardDialog std)
	{
		return std.cancelButton;
	}

    public static JButton getDetailsButton(SwingStandardDialog std)
	{
		return std.detailsButton;
	}

	public static void bringToFrontStatic(SwingStandardDialog std)
	{
		std.bringToFrontIfVisible();
	}

	public static boolean isRefocusOnDeactivate(SwingStandardDialog std)
	{
		return std.refocusOnDeactivate;
	}
}

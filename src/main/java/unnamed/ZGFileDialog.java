package unnamed;

import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * The designer's file dialog, to open (mode 0) or save (mode 1) a file. It opens in the folder
 * last chosen; after it, getDirectory (ending in a separator) and getFileName give the choice,
 * and getFileName is null when it was cancelled.
 */
public class ZGFileDialog extends JFileChooser {
  private int mode;
  private String extension;
  private boolean confirmOverwrite = false;
  private boolean approved = false;

  public ZGFileDialog(String title, int mode) {
    // Opens in the folder of the last approved choice.
    super(ZGUtil.getFileDialogStartingDir());
    this.mode = mode;
    setDialogTitle(title);
  }

  public void setAllFilesOption(boolean allFiles) {
    setAcceptAllFileFilterUsed(allFiles);
  }

  /**
   * Adds a choice of the files whose names end with the extension.
   */
  public void addFilter(final String extension, final String description) {
    addChoosableFileFilter(new FileFilter() {
      public boolean accept(File f) {
        // The name is lowercased, so only a lowercase extension can match. Folders always pass, so
        // they can still be opened.
        return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);
      }

      public String getDescription() {
        return description;
      }
    });
  }

  public void setMergeModuleMode() {
    addFilter(".iam.zip", IAResourceBundle.getValue("Designer.Customizer.ZGFileDialog.mergeModules"));
  }

  public void setProjectMode() {
    addFilter(".iap_xml", IAResourceBundle.getValue("Designer.Customizer.ZGFileDialog.projects"));
  }

  public void setExtension(String extension) {
    this.extension = extension;
  }

  public void setConfirmOverwrite(boolean confirm) {
    this.confirmOverwrite = confirm;
  }

  public void setCreateFolders(boolean create) {
    // This changes a global UIManager default, seen by file choosers made later too. updateUI
    // makes this one pick it up.
    UIManager.put("FileChooser.readOnly", Boolean.valueOf(!create));
    updateUI();
  }

  public void setFileName(String name) {
    // The name is taken relative to the folder currently shown.
    setSelectedFile(new File(getCurrentDirectory(), name));
  }

  /**
   * Shows the dialog over the frame, or over the designer window when none is given; gives
   * JFileChooser.APPROVE_OPTION (0) or CANCEL_OPTION (1).
   */
  public int showDialog(Frame parent) {
    Component owner = parent != null ? parent : FrameSupport.getDefaultFrame();
    // Mode 1 saves; any other mode opens.
    approved = (mode == 1 ? showSaveDialog(owner) : showOpenDialog(owner)) == APPROVE_OPTION;
    if (approved) {
      // Only an approved choice moves the folder where the next dialog opens.
      ZGUtil.setFileDialogStartingDir(getCurrentDirectory().getAbsolutePath());
    }
    return approved ? APPROVE_OPTION : CANCEL_OPTION;
  }

  /**
   * A file about to be written over is confirmed first.
   */
  public void approveSelection() {
    File file = getSelectedFile();
    if (mode == 1 && confirmOverwrite && file != null) {
      String name = file.getName();
      // The extension is added for this check only, and only when the name lacks it. Example:
      // "setup" with ".iap_xml" checks "setup.iap_xml".
      File target = extension != null && !name.endsWith(extension) ? new File(file.getParentFile(), name + extension) : file;
      if (target.exists() && JOptionPane.showConfirmDialog(this, IAResourceBundle.getValue("Designer.Customizer.ZGFileDialog.replace") + " " + target.getName(),
          getDialogTitle(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
        // Returning without approving keeps the dialog open.
        return;
      }
    }
    super.approveSelection();
  }

  public String getFileName() {
    // Null after a cancel, even when a file was selected.
    return approved && getSelectedFile() != null ? getSelectedFile().getName() : null;
  }

  public String getDirectory() {
    // Needs a selected file. The folder is given with a trailing separator.
    return getSelectedFile().getAbsoluteFile().getParent() + File.separator;
  }
}

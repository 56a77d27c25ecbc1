package unnamed;

import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * A menu of magic folders. Choosing one makes it the selected folder and fires an action whose
 * source is this menu.
 */
public class MagicFolderMenu extends JMenu {
  /**
   * Order matters: bit i of the options picks FOLDERS[i], so INSTALL_DIR is bit 0 and JAVA_HOME is
   * bit 3.
   */
  private static final int[] FOLDERS = { MagicFolder.INSTALL_DIR, MagicFolder.SYSTEM_DRIVE_ROOT, MagicFolder.SHORTCUTS, MagicFolder.JAVA_HOME };
  /**
   * -1 has every bit set, so every folder is allowed until options are set.
   */
  private int folderOptions = -1;
  private boolean shortcutMode = false;
  private MagicFolder selectedFolder;

  public MagicFolderMenu(String label) {
    super(label);
    build();
  }

  /**
   * Bit i of the options offers the i-th known folder.
   */
  public void setFolderOptions(int options) {
    folderOptions = options;
    build();
  }

  /**
   * In shortcut mode only the shortcut folder is offered.
   */
  public void setShortcutMode(boolean shortcutMode) {
    this.shortcutMode = shortcutMode;
    build();
  }

  public MagicFolder getSelectedFolder() {
    return selectedFolder;
  }

  private void build() {
    // Rebuilt by each setter so the items follow the latest options and mode. The font is copied
    // at build time.
    removeAll();
    for (int i = 0; i < FOLDERS.length; i++) {
      final MagicFolder folder = MagicFolder.get(FOLDERS[i]);
      // Outside shortcut mode the shortcut folder is hidden even when its bit is set. In shortcut
      // mode it is the only folder that can show.
      boolean offered = (folderOptions & (1 << i)) != 0 && (folder.getId() == MagicFolder.SHORTCUTS) == shortcutMode;
      if (offered) {
        JMenuItem item = new JMenuItem(folder.getVisualName());
        item.setFont(getFont());
        item.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            selectedFolder = folder;
            // Listeners get the folder's variable name as the action command.
            fireActionPerformed(new ActionEvent(MagicFolderMenu.this, ActionEvent.ACTION_PERFORMED, folder.getVariableName()));
          }
        });
        add(item);
      }
    }
  }
}

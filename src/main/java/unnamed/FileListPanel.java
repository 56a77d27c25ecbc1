package unnamed;

import java.awt.List;
import java.awt.ScrollPane;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

/**
 * The entries of a folder, the folders first and each list sorted by name: a click selects one
 * (an item event), a double click opens it (an action event to the owner).
 */
public class FileListPanel extends List {

  private boolean showFiles;
  private boolean showFolders;
  private ScrollPane scrollPane;
  /**
   * Matches the list items index for index, so both must change together.
   */
  private Vector files = new Vector();
  private File directory;

  public FileListPanel(boolean showFiles, boolean showFolders, ScrollPane scrollPane) {
    this.showFiles = showFiles;
    this.showFolders = showFolders;
    this.scrollPane = scrollPane;
  }

  public void setOwner(ActionListener owner) {
    addActionListener(owner);
  }

  public void clear() {
    super.clear();
    files.removeAllElements();
  }

  public void loadDirectory(File dir) {
    directory = dir;
    // null for a missing or unreadable folder; the list then stays as it was.
    File[] entries = dir.listFiles();
    if (entries == null) {
      return;
    }
    // Files sort by path, so by name within one folder; whether case counts depends on the
    // platform.
    Arrays.sort(entries);
    // Pass 0 adds folders and pass 1 files, so folders come first.
    for (int pass = 0; pass < 2; pass++) {
      for (int i = 0; i < entries.length; i++) {
        boolean folder = entries[i].isDirectory();
        if (folder == (pass == 0) && (folder ? showFolders : showFiles)) {
          files.addElement(entries[i]);
          add(entries[i].getName());
        }
      }
    }
    // Lays out the scroll pane again so it fits the new items.
    scrollPane.doLayout();
  }

  /**
   * Selects the entry at the index; -1 selects none. A change is told to the item listeners.
   */
  public void selectIndex(int index) {
    int selected = getSelectedIndex();
    // An index past the end, or the one already selected, changes nothing and fires no event.
    if (index >= files.size() || index == selected) {
      return;
    }
    if (selected >= 0) {
      deselect(selected);
    }
    if (index >= 0) {
      select(index);
    }
    // Sent by hand, since select and deselect called from code fire no item event.
    processEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, Integer.valueOf(index), index < 0 ? ItemEvent.DESELECTED : ItemEvent.SELECTED));
  }

  public File getSelectedFile() {
    int index = getSelectedIndex();
    return index < 0 ? null : (File)files.elementAt(index);
  }

  /**
   * Shows the folder again with the new folder in it, selected.
   */
  public void selectNewFolder(File folder) {
    // loadDirectory appends, so the list is emptied first.
    clear();
    loadDirectory(directory);
    // A folder not found gives -1, which leaves nothing selected.
    selectIndex(files.indexOf(folder.getAbsoluteFile()));
  }
}

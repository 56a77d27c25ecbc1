package unnamed;

import com.zerog.util.jvm.Validator;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Searches folders and everything below them for Java VMs: files whose path ends with one of the
 * executable patterns and that the Validator accepts. Its listeners hear each folder it enters and
 * each VM it finds. One search runs at a time; stopSearching ends it early.
 */
public class FlexeraVMSearcher {

  /**
   * The only instance. The flags below are static, so they describe whatever search is running.
   */
  private static FlexeraVMSearcher instance = new FlexeraVMSearcher();
  /**
   * Volatile, so a stopSearching call from another thread is seen by the running search loop.
   */
  private static volatile boolean searching;
  private static volatile boolean stopRequested;

  private Vector listeners = new Vector();
  private String currentDirectory = "";

  public static FlexeraVMSearcher getInstance() {
    return instance;
  }

  /**
   * Whether the path ends with one of the patterns ("bin/java"); '\\' and '/' are the same.
   */
  public static boolean matchesExePatterns(String path, Vector patterns) {
    // The leading "/" makes a pattern match only at a separator: "bin/java" matches "bin/java" and
    // "/opt/jdk/bin/java", but not "/opt/xbin/java".
    String file = "/" + path.replace('\\', '/');
    for (int i = 0; i < patterns.size(); i++) {
      if (file.endsWith("/" + patterns.elementAt(i).toString().replace('\\', '/'))) {
        return true;
      }
    }
    return false;
  }

  public static void stopSearching() {
    stopRequested = true;
  }

  public static boolean isSearching() {
    return searching;
  }

  public void addListener(DirectoryListener listener) {
    listeners.addElement(listener);
  }

  public void removeListener(DirectoryListener listener) {
    listeners.removeElement(listener);
  }

  public String getCurrentDirectory() {
    return currentDirectory;
  }

  /**
   * The VMs below the folders that pass the filters, in the order found.
   */
  public synchronized Vector search(Vector folders, Vector exePatterns, Vector filters) {
    Vector found = new Vector();
    searching = true;
    // This is reset here, so a stop asked before the search starts has no effect.
    stopRequested = false;
    try {
      Hashtable visited = new Hashtable();
      for (int i = 0; i < folders.size() && !stopRequested; i++) {
        search(new File(folders.elementAt(i).toString()), exePatterns, filters, found, visited);
      }
    } finally {
      // In finally, so isSearching turns false even when a listener or the Validator throws.
      searching = false;
    }
    return found;
  }

  private void search(File folder, Vector exePatterns, Vector filters, Vector found, Hashtable visited) {
    // listFiles gives null for a file or a folder that cannot be read; either way nothing below it
    // is searched.
    File[] children = folder.listFiles();
    try {
      // a folder reached again through a link is searched once
      if (children == null || visited.put(folder.getCanonicalPath(), folder) != null) {
        return;
      }
    } catch (IOException e) {
      return;
    }
    currentDirectory = folder.getPath();
    // The listeners are told from a copy, so a listener may add or remove listeners while it is
    // being told.
    Vector copy = new Vector(listeners);
    for (int i = 0; i < copy.size(); i++) {
      ((DirectoryListener)copy.elementAt(i)).directoryChanged(currentDirectory);
    }
    // The stop is checked between children, so it takes effect after the file or folder in hand.
    for (int i = 0; i < children.length && !stopRequested; i++) {
      String path = children[i].getPath();
      if (children[i].isDirectory()) {
        search(children[i], exePatterns, filters, found, visited);
      } else if (matchesExePatterns(path, exePatterns) && new Validator().validateVM(path, filters)) {
        found.addElement(path);
        copy = new Vector(listeners);
        for (int j = 0; j < copy.size(); j++) {
          ((DirectoryListener)copy.elementAt(j)).vmFound(path);
        }
      }
    }
  }
}

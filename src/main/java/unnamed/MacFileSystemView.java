/*
 * Swing file system view in which "/" and each entry of /Volumes act as roots. getRoots lists
 * those roots, and isRoot accepts files with no parent or with /Volumes as parent. isHiddenFile
 * hides names ending in a carriage return and the /Volumes directory itself, and getFiles drops
 * hidden files when file hiding is on.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.filechooser.FileSystemView;

public class MacFileSystemView
  extends FileSystemView
{
  public boolean isRoot(File file)
  {
    if (file == null) {
      return false;
    }
    // The parent is compared case-insensitively, and "/" has no parent, so it counts as a root.
    if ((file.getParent() != null) && (!file.getParent().equalsIgnoreCase("/Volumes"))) {
      return false;
    }
    return true;
  }
  
  public File createNewFolder(File containingDir)
    throws IOException
  {
    if (containingDir == null) {
      throw new IOException("Containing folder is null");
    }
    File newFolder = createFileObject(containingDir, "untitled folder");
    // Tries "untitled folder", then "untitled folder 1" through "untitled folder 99". If all of
    // them exist, the check below throws.
    for (int i = 1; (newFolder.exists()) && (i < 100); i++) {
      newFolder = createFileObject(containingDir, "untitled folder " + i);
    }
    if (newFolder.exists()) {
      throw new IOException("Folder already exists:" + newFolder.getAbsolutePath());
    }
    if (!newFolder.mkdirs()) {
      throw new IOException("Folder could not be created:" + newFolder.getAbsolutePath());
    }
    return newFolder;
  }
  
  public boolean isHiddenFile(File file)
  {
    String name = file != null ? file.getName() : "";
    boolean hidden = false;
    if (name.endsWith("\r")) {
      hidden = true;
    } else if ((file.isDirectory()) && (file.getAbsolutePath().equalsIgnoreCase("/Volumes"))) {
      hidden = true;
    }
    return hidden;
  }
  
  public File[] getRoots()
  {
    File volumesDir = new File("/Volumes");
    String[] volumeNames = volumesDir.list();
    File[] roots = new File[volumeNames.length + 1];
    roots[0] = new File("/");
    for (int i = 0; i < volumeNames.length; i++) {
      roots[(i + 1)] = new File(volumesDir.getPath() + "/" + volumeNames[i]);
    }
    return roots;
  }
  
  public File[] getFiles(File dir, boolean useFileHiding)
  {
    Vector children = new Vector();
    File directory;
    if (dir == null) {
      directory = new File("/");
    } else {
      directory = dir;
    }
    String[] names = directory.list();
    // A missing or unreadable directory lists as null and gives an empty array.
    int count = names == null ? 0 : names.length;
    for (int j = 0; j < count; j++)
    {
      File child = createFileObject(directory, names[j]);
      if (useFileHiding)
      {
        if (!isHiddenFile(child)) {
          children.addElement(child);
        }
      }
      else {
        children.addElement(child);
      }
    }
    File[] files = new File[children.size()];
    children.copyInto(files);
    return files;
  }
}

/*
 * A frame with a runtime-folder field, a pack-file field and a Create button that this window
 * listens to. On Create, the folder is zipped in memory while the walk records the Java
 * executables it meets. The in-memory zip and that record are then written as two entries of the
 * pack file. An IOException shows an error dialog and stops; success reports the pack's path.
 */
package unnamed;

import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Makes a VM pack: the folder of a Java runtime, zipped into a pack the build can bundle.
 */
public class VmPackWindow extends JFrame implements ActionListener {
  private JTextField folderField = new JTextField(30);
  private JTextField packField = new JTextField(30);
  private JButton createButton = new JButton(IAResourceBundle.getValue("Designer.VmPackUtility.create"));

  public VmPackWindow(JFrame owner) {
    this(owner, IAResourceBundle.getValue("Designer.VmPackUtility.wizard.createPack"));
  }

  /**
   * Protected so a subclass can give its own title while keeping this layout and behaviour.
   */
  protected VmPackWindow(JFrame owner, String title) {
    super(title);
    GridBagPanel content = new GridBagPanel();
    // Labels sit in column 0 and fields in column 1; only the fields have weightx 1.0, so they
    // take the spare width.
    content.add(new JLabel(IAResourceBundle.getValue("Designer.VmPackUtility.folder")), 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(8, 8, 4, 4), GridBagConstraints.WEST, 0.0D, 0.0D);
    content.add(folderField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 4, 8), GridBagConstraints.WEST, 1.0D, 0.0D);
    content.add(new JLabel(IAResourceBundle.getValue("Designer.VmPackUtility.pack")), 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(4, 8, 4, 4), GridBagConstraints.WEST, 0.0D, 0.0D);
    content.add(packField, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 4, 8), GridBagConstraints.WEST, 1.0D, 0.0D);
    content.add(createButton, 1, 2, 1, 1, GridBagConstraints.NONE, new Insets(4, 0, 8, 8), GridBagConstraints.EAST, 0.0D, 0.0D);
    createButton.addActionListener(this);
    setContentPane(content);
    pack();
    setLocationRelativeTo(owner);
  }

  /**
   * Writes the pack: vm.zip, the folder zipped under its own name, and vm.properties, whose
   * executable.0, executable.1... name the Java executables in vm.zip, as the build reads them.
   */
  public void actionPerformed(ActionEvent e) {
    File folder = new File(folderField.getText().trim());
    File pack = new File(packField.getText().trim());
    Properties properties = new Properties();
    // vm.zip is built fully in memory first, so the pack file is opened only after the folder walk
    // has succeeded.
    ByteArrayOutputStream vm = new ByteArrayOutputStream();
    try {
      // Closing this ZipOutputStream writes vm.zip's directory before its bytes are copied;
      // without the close the copy would be an incomplete zip.
      try (ZipOutputStream out = new ZipOutputStream(vm)) {
        // Entries are prefixed with the folder's own name: folder /opt/jre gives names such as
        // "jre/bin/java".
        add(out, folder, folder.getName() + "/", properties);
      }
      try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(pack))) {
        out.putNextEntry(new ZipEntry("vm.zip"));
        vm.writeTo(out);
        // putNextEntry closes the entry still open, so vm.zip needs no explicit closeEntry.
        out.putNextEntry(new ZipEntry("vm.properties"));
        // store writes a timestamp comment line and the escaped keys, and does not close the
        // stream.
        properties.store(out, null);
      }
    } catch (IOException ex) {
      JOptionPane.showMessageDialog(this, ex.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
      return;
    }
    JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.VmPackUtility.done") + " " + pack);
  }

  private static void add(ZipOutputStream out, File file, String path, Properties executables) throws IOException {
    // listFiles is null when the path is not a readable folder, so a missing folder or a plain
    // file stops the whole pack with the noFolder message.
    File[] children = file.listFiles();
    if (children == null) {
      throw new IOException(IAResourceBundle.getValue("Designer.VmPackUtility.noFolder") + " " + file);
    }
    for (int i = 0; i < children.length; i++) {
      String name = path + children[i].getName();
      if (children[i].isDirectory()) {
        // Folders get their own entries with a trailing '/', so empty folders survive in vm.zip.
        out.putNextEntry(new ZipEntry(name + "/"));
        add(out, children[i], name + "/", executables);
      } else {
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(children[i])) {
          in.transferTo(out);
        }
        if (name.endsWith("/bin/java") || name.endsWith("/bin/java.exe")) {
          // Keys number from the current count: the first match is executable.0, the next
          // executable.1. "jre/bin/java" matches; "jre/bin/javaw.exe" does not.
          executables.setProperty("executable." + executables.size(), name);
        }
      }
    }
  }
}

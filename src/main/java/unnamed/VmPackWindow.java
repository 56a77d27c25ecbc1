package unnamed;

import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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

  protected VmPackWindow(JFrame owner, String title) {
    super(title);
    GridBagPanel content = new GridBagPanel();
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

  public void actionPerformed(ActionEvent e) {
    File folder = new File(folderField.getText().trim());
    File pack = new File(packField.getText().trim());
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(pack))) {
      add(out, folder, "");
      JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.VmPackUtility.done") + " " + pack);
    } catch (IOException ex) {
      JOptionPane.showMessageDialog(this, ex.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
    }
  }

  private static void add(ZipOutputStream out, File file, String path) throws IOException {
    File[] children = file.listFiles();
    if (children == null) {
      throw new IOException(IAResourceBundle.getValue("Designer.VmPackUtility.noFolder") + " " + file);
    }
    for (int i = 0; i < children.length; i++) {
      String name = path + children[i].getName();
      if (children[i].isDirectory()) {
        out.putNextEntry(new ZipEntry(name + "/"));
        add(out, children[i], name + "/");
      } else {
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(children[i])) {
          in.transferTo(out);
        }
      }
    }
  }
}

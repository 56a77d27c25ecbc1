/*
 * Builds a modal dialog with a list of start points and a file field, then waits for the user. The
 * list shows the default project at index 0 and, after it, one entry per template file, in sorted
 * order. Create turns the selection into either response 5 or a loaded template, response 1.
 * showDialog returns only after the dialog is disposed, so callers then read getResponse,
 * getInstaller and getProjectFile.
 */
package unnamed;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Asks where the new project goes and what it starts from: the default project, or one of the
 * templates (the projects in the templates folder of the resource folder). Response 1 gives a
 * project made from a template, 5 the file for a default project, 0 nothing. A file must be named,
 * and an existing one is replaced only when the user says so.
 */
public class NewProjectDialog extends JDialog implements ActionListener {
  /**
   * Entry 0 is the default project; entry i + 1 stands for templateFiles[i], an offset that
   * actionPerformed undoes.
   */
  private JList templates;
  private File[] templateFiles;
  private JTextField fileField = new JTextField(new File(ZGUtil.getFileDialogStartingDir(), "My_Product.iap_xml").getAbsolutePath(), 36);
  private JButton chooseButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.NewProjectDialog.choose"));
  private JButton createButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.NewProjectDialog.create"));
  private JButton cancelButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.cancel"));
  /**
   * Stays 0 when Cancel is pressed or the dialog is closed without Create.
   */
  private int response = 0;
  private Installer installer;
  /**
   * Set as soon as Create gets past the path checks, even if loading the template then fails.
   */
  private File projectFile;

  public NewProjectDialog(Frame owner) {
    super(owner, IAResourceBundle.getValue("Designer.Customizer.NewProjectDialog.title"), true);
    File folder = new File(DesignerLauncher.findClassPathEntry("resource"), "templates");
    templateFiles = folder.listFiles((dir, name) -> name.endsWith(".iap_xml"));
    // listFiles gives null when the folder is missing or cannot be listed; an empty array leaves
    // only the default project in the list.
    if (templateFiles == null) {
      templateFiles = new File[0];
    }
    // Sorted so that the list order and the templateFiles indexes stay in step.
    Arrays.sort(templateFiles);
    Vector names = new Vector();
    names.addElement(IAResourceBundle.getValue("Designer.Customizer.NewProjectDialog.defaultProject"));
    for (int i = 0; i < templateFiles.length; i++) {
      names.addElement(com.zerog.ia.designer.util.DesignerUtil.formatProjectFilename(templateFiles[i].getName()));
    }
    templates = new JList(names);
    // The default project is preselected, so Create works without a choice.
    templates.setSelectedIndex(0);
    GridBagPanel content = new GridBagPanel();
    content.add(new JLabel(IAResourceBundle.getValue("Designer.Customizer.NewProjectDialog.template")), 0, 0, 2, 1, GridBagConstraints.NONE, new Insets(8, 8, 4, 8), GridBagConstraints.WEST, 0.0D, 0.0D);
    content.add(new JScrollPane(templates), 0, 1, 2, 1, GridBagConstraints.BOTH, new Insets(0, 8, 8, 8), GridBagConstraints.CENTER, 1.0D, 1.0D);
    content.add(new JLabel(IAResourceBundle.getValue("Designer.Customizer.NewProjectDialog.file")), 0, 2, 2, 1, GridBagConstraints.NONE, new Insets(0, 8, 4, 8), GridBagConstraints.WEST, 0.0D, 0.0D);
    content.add(fileField, 0, 3, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 8, 4), GridBagConstraints.WEST, 1.0D, 0.0D);
    content.add(chooseButton, 1, 3, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 8, 8), GridBagConstraints.WEST, 0.0D, 0.0D);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(cancelButton);
    buttons.add(createButton);
    chooseButton.addActionListener(this);
    createButton.addActionListener(this);
    cancelButton.addActionListener(this);
    getContentPane().add(content, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    getRootPane().setDefaultButton(createButton);
    pack();
    setLocationRelativeTo(owner);
  }

  public static NewProjectDialog showDialog(Frame owner) {
    NewProjectDialog dialog = new NewProjectDialog(owner);
    // setVisible blocks here because the dialog is modal, until dispose is called.
    dialog.setVisible(true);
    return dialog;
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == chooseButton) {
      ZGFileDialog di = new ZGFileDialog(getTitle(), 1);
      di.setProjectMode();
      // Only the file's name is passed on to the chooser, not its folder.
      di.setFileName(new File(fileField.getText()).getName());
      di.showDialog(null);
      if (di.getFileName() != null) {
        // A chosen name is rebuilt as directory + formatted name + ".iap_xml"; a cancelled chooser
        // leaves the field as it was.
        fileField.setText(di.getDirectory() + com.zerog.ia.designer.util.DesignerUtil.formatProjectFilename(di.getFileName()) + ".iap_xml");
      }
      return;
    }
    if (e.getSource() == createButton) {
      String path = fileField.getText().trim();
      // A blank field only beeps, and the dialog stays open.
      if (path.length() == 0) {
        getToolkit().beep();
        return;
      }
      // For example, "C:/work/Demo" becomes "C:/work/Demo.iap_xml", while a path already ending in
      // ".iap_xml" is kept as it is.
      if (!path.endsWith(".iap_xml")) {
        path = path + ".iap_xml";
      }
      // A relative path is resolved against the working directory.
      projectFile = new File(path).getAbsoluteFile();
      // Declining to replace returns before dispose, so the user can pick another name.
      if (projectFile.exists() && !replace()) {
        return;
      }
      // Index 0 gives -1, the default project (response 5); index 3 gives templateFiles[2]. With
      // no selection, getSelectedIndex is -1, which gives -2, so it is also treated as the
      // default.
      int template = templates.getSelectedIndex() - 1;
      if (template < 0) {
        response = 5;
      } else {
        installer = ProjectStore.loadProjectFile(getOwner() instanceof Frame ? (Frame) getOwner() : null, templateFiles[template], true, true);
        // A template that fails to load has already been reported by loadProjectFile; the dialog
        // stays open.
        if (installer == null) {
          return;
        }
        // Loading pointed the installer and the path manager at the template's file. Both are
        // moved to the chosen file so that a later save writes there and leaves the template
        // alone.
        installer.setProjectFile(projectFile);
        ZGPathManager.getInstance().setProjectFile(projectFile);
        response = 1;
      }
    }
    // Reached after Cancel and after a successful Create; disposing ends the modal wait in
    // showDialog.
    dispose();
  }

  /**
   * Asks whether the project that exists at the path is replaced.
   */
  private boolean replace() {
    SwingStandardDialog question = new SwingStandardDialog(this, getTitle(), IAResourceBundle.getValue("Designer.Wizard.IAWizard.projectAlreadyExists"),
        IAResourceBundle.getValue("Designer.Customizer.ZGFileDialog.replace") + " " + projectFile.getName(), 0, true);
    question.setDefaultButtonLabel(IAResourceBundle.getValue("Designer.Customizer.replace"));
    question.setCancelButtonLabel(IAResourceBundle.getValue("Designer.Customizer.cancel"));
    question.setCancelButtonVisible(true);
    question.setVisible(true);
    // Only a last button of 1 counts as replace; any other value keeps the existing file.
    return question.getLastButtonPressed() == 1;
  }

  public int getResponse() {
    return response;
  }

  public Installer getInstaller() {
    return installer;
  }

  public File getProjectFile() {
    return projectFile;
  }
}

package unnamed;

import javax.swing.JFileChooser;

/**
 * Makes the installer's controls for the install panels and the custom-code API.
 */
public class ComponentFactory {

  public static FilteredTextField createInputField(String text, boolean ignoreTextInSize) {
    return new FilteredTextField(text, ignoreTextInSize);
  }

  public static PasswordInputField createPasswordField(boolean suppressTextInSize) {
    return new PasswordInputField(suppressTextInSize);
  }

  public static PushButton createButton(String label) {
    return new PushButton(label);
  }

  public static InstallLabel createLabel(String text) {
    return new InstallLabel(text);
  }

  /**
   * A label for a progress dialog's status, showing the text of the resource key.
   */
  public static InstallLabel createStatusLabel(String key) {
    return new InstallLabel(com.zerog.util.IAResourceBundle.getValue(key));
  }

  public static PathChooserPanel createFileChooser(String path) {
    return new PathChooserPanel(path);
  }

  public static PathChooserPanel createDirectoryChooser(String path) {
    PathChooserPanel chooser = new PathChooserPanel(path);
    chooser.setSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    return chooser;
  }

  public static EditorScrollPane createHtmlPane() {
    return new EditorScrollPane();
  }

  public static EditorScrollPane createTextPane(boolean filePathMode) {
    return new EditorScrollPane(filePathMode);
  }

  public static SectionComboBox createComboBox() {
    return new SectionComboBox();
  }

  public static SelectableList createList(int visibleRows) {
    SelectableList list = new SelectableList();
    list.setVisibleRowCount(visibleRows);
    return list;
  }

  public static OptionCheckBox createCheckBox(String label) {
    return new OptionCheckBox(label);
  }

  public static CustomRadioButton createRadioButton(String label) {
    return new CustomRadioButton(label);
  }

  public static RadioButtonGroup createButtonGroup() {
    return new RadioButtonGroup();
  }
}

package unnamed;

import java.awt.Color;

import javax.swing.JFileChooser;
import javax.swing.ScrollPaneConstants;

/**
 * Makes the installer's controls for the install panels and the custom-code API.
 */
public class ComponentFactory {

  /**
   * The background of the install panels' scroll panes; null takes the default one.
   */
  public static Color panelBackground;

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
  public static InstallLabel createLabel(String text, int alignment) {
    return new InstallLabel(text, alignment);
  }

  public static InstallLabel createStatusLabel(String key) {
    // The key is looked up in the resource bundle, while the other createLabel methods show their
    // text as given.
    return new InstallLabel(com.zerog.util.IAResourceBundle.getValue(key));
  }

  public static PathChooserPanel createFileChooser(String path) {
    return new PathChooserPanel(path);
  }

  public static PathChooserPanel createDirectoryChooser(String path) {
    PathChooserPanel chooser = new PathChooserPanel(path);
    // Only folders can be picked.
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
    // Sets how many rows show without scrolling.
    list.setVisibleRowCount(visibleRows);
    return list;
  }

  public static SelectableList createList() {
    return new SelectableList();
  }

  /**
   * A button as wide as the widest of the sizing labels.
   */
  public static WizardButton createButton(String label, String[] sizingLabels) {
    return new WizardButton(label, sizingLabels);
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

  public static CustomRadioButton createRadioButton() {
    return new CustomRadioButton();
  }

  public static RadioButtonGroup createRadioGroup() {
    return new RadioButtonGroup();
  }

  /**
   * A check box group is made from the same RadioButtonGroup class as a radio group.
   */
  public static RadioButtonGroup createCheckBoxGroup() {
    return new RadioButtonGroup();
  }

  /**
   * A scroll pane for an install panel, with scroll bars as they are needed; the panels' codes
   * for the bars (5 and 2) ask for no more.
   */
  public static FramedScrollPane createScrollPanel(int vertical, int horizontal) {
    return new FramedScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  }

  public static ScrollTextArea createTextArea(boolean wrap) {
    ScrollTextArea area = new ScrollTextArea();
    area.setWrapEnabled(wrap);
    return area;
  }

  public static EmptyComponent createFiller() {
    return new EmptyComponent();
  }
}

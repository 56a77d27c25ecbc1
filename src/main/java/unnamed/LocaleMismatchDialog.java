package unnamed;

import com.zerog.util.IAResourceBundle;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Tells that a project is in another language than the designer, and asks whether to switch the
 * project to the designer's language.
 */
public class LocaleMismatchDialog {
  private Frame owner;
  private String designerLanguage;
  private String projectLanguage;
  private boolean switchRequested = false;

  public LocaleMismatchDialog(Frame owner, String designerLanguage, String projectLanguage) {
    this.owner = owner;
    this.designerLanguage = designerLanguage;
    this.projectLanguage = projectLanguage;
  }

  public void show() {
    // Both languages must be non-null, because String.replace throws on a null replacement. If a
    // placeholder is missing from the message, it is left as is.
    String message = IAResourceBundle.getValue("Designer.Customizer.LocaleMismatchDialog.message")
        .replace("#PROJECT_LANGUAGE#", projectLanguage).replace("#DESIGNER_LANGUAGE#", designerLanguage);
    // Closing the dialog counts as No. Only the Yes button sets the request.
    switchRequested = JOptionPane.showConfirmDialog(owner, message,
        IAResourceBundle.getValue("Designer.Customizer.LocaleMismatchDialog.title"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
  }

  public boolean isSwitchRequested() {
    return switchRequested;
  }
}

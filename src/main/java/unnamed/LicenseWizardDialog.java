package unnamed;

import com.zerog.ia.installer.util.Preferences;
import com.zerog.util.IAResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Takes the licence settings: a serial number, a licence file or a licence server. They are kept
 * in the preferences, where the licence check reads them.
 */
public class LicenseWizardDialog extends JDialog implements ActionListener {
  private static final String[] KEYS = { "designer.license.serial", "designer.license.file.path", "designer.license.server.host", "designer.license.server.port" };
  private static LicenseWizardDialog instance;
  private JTextField[] fields = new JTextField[KEYS.length];
  private JButton okButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.ok"));
  private JButton cancelButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.cancel"));
  private boolean launchedFromMenu = false;

  private LicenseWizardDialog() {
    setModal(true);
    GridBagPanel content = new GridBagPanel();
    for (int i = 0; i < KEYS.length; i++) {
      fields[i] = new JTextField(24);
      content.add(new JLabel(IAResourceBundle.getValue("Designer.LicenseWizard." + KEYS[i])), 0, i, 1, 1, GridBagConstraints.NONE, new Insets(4, 8, 4, 4), GridBagConstraints.WEST, 0.0D, 0.0D);
      content.add(fields[i], 1, i, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 4, 8), GridBagConstraints.WEST, 1.0D, 0.0D);
    }
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(cancelButton);
    buttons.add(okButton);
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
    getContentPane().add(content, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
  }

  public static synchronized LicenseWizardDialog getInstance() {
    if (instance == null) {
      instance = new LicenseWizardDialog();
    }
    return instance;
  }

  public void setLaunchedFromMenu(boolean launchedFromMenu) {
    this.launchedFromMenu = launchedFromMenu;
  }

  /**
   * Fills the fields with the settings kept, under the title for where it was opened from.
   */
  public void prepare() {
    setTitle(IAResourceBundle.getValue(launchedFromMenu ? "Designer.LicenseWizard.titleFromMenu" : "Designer.LicenseWizard.title"));
    Preferences p = Preferences.getPreferences();
    for (int i = 0; i < KEYS.length; i++) {
      fields[i].setText(p.getStringProperty(KEYS[i], ""));
    }
    pack();
    setLocationRelativeTo(null);
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == okButton) {
      Preferences p = Preferences.getPreferences();
      for (int i = 0; i < KEYS.length; i++) {
        p.setStringProperty(KEYS[i], fields[i].getText().trim());
      }
      p.writeProperties();
    }
    setVisible(false);
  }
}

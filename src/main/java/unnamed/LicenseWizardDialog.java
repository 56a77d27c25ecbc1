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
 * Takes the licence settings: a serial number, a licence file or a licence server. The licence
 * they ask for is checked by DesignerLicense, which keeps the settings of a licence granted in
 * the preferences.
 */
public class LicenseWizardDialog extends JDialog implements ActionListener {
  /**
   * The order is fixed: actionPerformed reads fields 0 to 3 as serial, file, host and port. Each
   * key also names its label in the resource bundle.
   */
  private static final String[] KEYS = { "designer.license.serial", "designer.license.file.path", "designer.license.server.host", "designer.license.server.port" };
  private static LicenseWizardDialog instance;
  private JTextField[] fields = new JTextField[KEYS.length];
  private JButton okButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.ok"));
  private JButton cancelButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.cancel"));
  private JLabel statusLabel = new JLabel(" ");
  /**
   * Picks the title that prepare sets.
   */
  private boolean launchedFromMenu = false;

  private LicenseWizardDialog() {
    // Modal, so the caller waits until OK or Cancel hides the window.
    setModal(true);
    GridBagPanel content = new GridBagPanel();
    for (int i = 0; i < KEYS.length; i++) {
      fields[i] = new JTextField(24);
      content.add(new JLabel(IAResourceBundle.getValue("Designer.LicenseWizard." + KEYS[i])), 0, i, 1, 1, GridBagConstraints.NONE, new Insets(4, 8, 4, 4), GridBagConstraints.WEST, 0.0D, 0.0D);
      content.add(fields[i], 1, i, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 4, 8), GridBagConstraints.WEST, 1.0D, 0.0D);
    }
    // The status row sits below the last field and spans both columns. A single blank keeps its
    // height while it shows no message.
    content.add(statusLabel, 0, KEYS.length, 2, 1, GridBagConstraints.NONE, new Insets(4, 8, 4, 8), GridBagConstraints.WEST, 0.0D, 0.0D);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(cancelButton);
    buttons.add(okButton);
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
    getContentPane().add(content, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
  }

  /**
   * One shared dialog, made on first use.
   */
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
      // The fields are filled again from the preferences each time, so edits left after Cancel do
      // not stay.
      fields[i].setText(p.getStringProperty(KEYS[i], ""));
    }
    statusLabel.setText(" ");
    pack();
    setLocationRelativeTo(null);
  }

  /**
   * OK asks for a licence: by the serial number when one is given, else from the licence server,
   * else by the licence file. A licence granted closes the wizard; a refusal is shown in it.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == okButton) {
      String refusal = requestLicense(fields[0].getText().trim(), fields[1].getText().trim(), fields[2].getText().trim(), fields[3].getText().trim());
      if (refusal != null) {
        // The window stays open on a refusal and is packed again to fit the message.
        statusLabel.setText(IAResourceBundle.getValue(refusal));
        pack();
        return;
      }
      // Reached only when a licence is granted; Cancel hides the window without changing anything.
      LicenseManager.setLicensed(true);
    }
    setVisible(false);
  }

  /**
   * The key of the refusal, or null when the licence is granted.
   */
  private String requestLicense(String serial, String file, String host, String port) {
    // The serial number wins over the server, and the server wins over the file.
    if (serial.length() > 0) {
      int result = DesignerLicense.validateSerial(serial);
      if (result != 0) {
        // Result 3 has its own message; any other non-zero result counts as a refusal.
        return result == 3 ? "Designer.LicenseWizard.serialOtherEdition" : "Designer.LicenseWizard.serialRefused";
      }
      // The licence file path is saved along with the serial number.
      DesignerLicense.saveSerialAndServer(serial, file);
      DesignerLicense.saveRegistrationInfo();
    } else if (host.length() > 0) {
      if (DesignerLicense.requestServerLicense(host, port).getStatus() != 0) {
        return "Designer.LicenseWizard.serverRefused";
      }
      DesignerLicense.saveServerSettings();
    } else if (DesignerLicense.activateFromEditionCode(file) == -1) {
      return "Designer.LicenseWizard.fileRefused";
    } else {
      DesignerLicense.saveLicenseFilePath(file);
    }
    return null;
  }
}

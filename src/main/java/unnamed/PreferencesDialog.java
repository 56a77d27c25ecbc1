/*
 * Edits a few designer preferences: one check box per key and a text field for the update service
 * address, all filled from the shared Preferences. OK writes every value back and saves the file;
 * Cancel closes the dialog without changing anything.
 */
package unnamed;

import com.zerog.ia.installer.util.Preferences;
import com.zerog.util.IAResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The designer's preferences: warnings, merge-module refresh, usage data and the update
 * service's address.
 */
public class PreferencesDialog extends JDialog implements ActionListener {
  /**
   * KEYS and DEFAULTS are parallel arrays matched by index. DEFAULTS must be at least as long as
   * KEYS, or the constructor fails with an ArrayIndexOutOfBoundsException. Each box's label comes
   * from the resource key "Designer.Customizer.PreferencesDialog." plus its key.
   */
  private static final String[] KEYS = { "dialog.rules.paste.warning.show", "designer.btmm.refresh.load", "designer.ceip.enabled" };
  private static final boolean[] DEFAULTS = { true, false, false };
  private JCheckBox[] boxes = new JCheckBox[KEYS.length];
  private JTextField serviceField = new JTextField(30);
  private JButton okButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.ok"));
  private JButton cancelButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.cancel"));

  public PreferencesDialog(Frame owner, String title) {
    super(owner, title, true);
    Preferences p = Preferences.getPreferences();
    GridBagPanel content = new GridBagPanel();
    for (int i = 0; i < KEYS.length; i++) {
      boxes[i] = new JCheckBox(IAResourceBundle.getValue("Designer.Customizer.PreferencesDialog." + KEYS[i]), p.getBooleanProperty(KEYS[i], DEFAULTS[i]));
      // Box i goes on grid row i, so the service label and field go on row KEYS.length, just below
      // the last box.
      content.add(boxes[i], 0, i, 2, 1, GridBagConstraints.NONE, new Insets(4, 8, 4, 8), GridBagConstraints.WEST, 1.0D, 0.0D);
    }
    // An empty field is shown when no address is stored.
    serviceField.setText(p.getStringProperty("designer.update.service.url", ""));
    content.add(new JLabel(IAResourceBundle.getValue("Designer.Customizer.PreferencesDialog.designer.update.service.url")), 0, KEYS.length, 1, 1, GridBagConstraints.NONE, new Insets(4, 8, 4, 4), GridBagConstraints.WEST, 0.0D, 0.0D);
    content.add(serviceField, 1, KEYS.length, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 4, 8), GridBagConstraints.WEST, 1.0D, 0.0D);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(cancelButton);
    buttons.add(okButton);
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
    getContentPane().add(content, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(owner);
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == okButton) {
      Preferences p = Preferences.getPreferences();
      for (int i = 0; i < KEYS.length; i++) {
        // Every box is written, even unchanged ones, so a value that came from DEFAULTS becomes a
        // stored value.
        p.setBooleanProperty(KEYS[i], boxes[i].isSelected());
      }
      p.setStringProperty("designer.update.service.url", serviceField.getText().trim());
      // Without this call the values set above would not be written to the preferences file.
      p.writeProperties();
    }
    dispose();
  }
}

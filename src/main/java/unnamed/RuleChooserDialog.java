/*
 * Modal dialog that lists rule classes by their short names and reports which one was picked.
 * Showing it blocks until OK or Cancel hides it; the caller then reads isConfirmed and
 * getSelectedClassName. List indexes match the order of the given vector.
 */
package unnamed;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.util.IAResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Asks which kind of rule to add to a piece.
 */
public class RuleChooserDialog extends JDialog implements ActionListener {
  private JList list;
  private Vector ruleClasses;
  private JButton okButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.ok"));
  private JButton cancelButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.cancel"));
  private boolean confirmed = false;

  public RuleChooserDialog(Frame owner, String title, Vector ruleClasses, InstallPiece piece) {
    super(owner, title, true);
    this.ruleClasses = ruleClasses;
    Vector names = new Vector();
    for (int i = 0; i < ruleClasses.size(); i++) {
      String name = ((Class) ruleClasses.elementAt(i)).getName();
      // Drops the package, so "a.b.CRule" shows as "CRule"; a name with no dot stays whole, since
      // lastIndexOf gives -1 and substring starts at 0.
      names.addElement(name.substring(name.lastIndexOf('.') + 1));
    }
    list = new JList(names);
    // Preselects the first entry so OK yields a class at once; with an empty vector nothing ends
    // up selected.
    list.setSelectedIndex(0);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(cancelButton);
    buttons.add(okButton);
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
    getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    getRootPane().setDefaultButton(okButton);
    pack();
    setLocationRelativeTo(owner);
  }

  public void actionPerformed(ActionEvent e) {
    // Cancel, or any source other than OK, leaves the dialog unconfirmed, as does closing the
    // window.
    confirmed = e.getSource() == okButton;
    setVisible(false);
  }

  public boolean isConfirmed() {
    return confirmed;
  }

  public String getSelectedClassName() {
    int index = list.getSelectedIndex();
    // Null when nothing is selected; returns the full class name, not the short one shown.
    return index < 0 ? null : ((Class) ruleClasses.elementAt(index)).getName();
  }
}

/*
 * Builds a white, fixed-size dialog with the logo on top, the name, version and build label
 * stacked in the middle, and a row of buttons below. The startup flag picks the button set: the
 * New, Open and Quit chooser, or a single OK button that disposes the dialog. Callers show it
 * through display, which lays it out and centres it first; setActive only toggles visibility, and
 * disposeDialog releases it.
 */
package unnamed;

import com.zerog.util.IAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * The product's name, version and build. At start-up it is the chooser that offers New, Open
 * and Quit (closing it quits); from the Help menu it is the About box.
 */
public class StartupDialog extends JDialog implements ActionListener {
  /**
   * These three buttons get no listener here, so the code that opens the chooser must attach their
   * actions.
   */
  public JButton newButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.StartupDialog.new"));
  public JButton openButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.StartupDialog.open"));
  public JButton quitButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.quit"));
  private JButton closeButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.ok"));

  /**
   * The modal flag goes straight to JDialog; a modal dialog blocks the caller of setVisible(true)
   * until it is hidden or disposed.
   */
  public StartupDialog(Frame owner, boolean startup, boolean modal) {
    super(owner, ProductInfo.getFullProductName(), modal);
    JPanel content = new JPanel(new BorderLayout(8, 8));
    content.setBackground(Color.white);
    content.setBorder(BorderFactory.createEmptyBorder(16, 24, 16, 24));
    ImagePanel logo = new ImagePanel();
    logo.setImage(GuiUtil.loadImage("com/zerog/ia/designer/images/Logo.png"));
    content.add(logo, BorderLayout.NORTH);
    // GridLayout(0, 1) makes a single column with as many equal-height rows as labels are added.
    JPanel text = new JPanel(new GridLayout(0, 1));
    text.setOpaque(false);
    JLabel name = new JLabel(ProductInfo.getFullProductName() + " " + ProductInfo.getDisplayVersion(), SwingConstants.CENTER);
    name.setFont(DesignerFonts.baseFont.deriveFont(18f));
    text.add(name);
    text.add(new JLabel(DesignerLauncher.getBuildLabel(true), SwingConstants.CENTER));
    content.add(text, BorderLayout.CENTER);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
    buttons.setOpaque(false);
    if (startup) {
      buttons.add(newButton);
      buttons.add(openButton);
      buttons.add(quitButton);
      // Without DO_NOTHING_ON_CLOSE the close box would just hide the chooser; with it, the
      // listener below routes closing through Quit's own listeners.
      setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          quitButton.doClick();
        }
      });
    } else {
      buttons.add(closeButton);
      // Only the OK button registers this dialog as a listener, so actionPerformed runs only in
      // About mode.
      closeButton.addActionListener(this);
    }
    content.add(buttons, BorderLayout.SOUTH);
    setContentPane(content);
    setResizable(false);
  }

  public StartupDialog(Frame owner, boolean startup) {
    // Non-modal by default.
    this(owner, startup, false);
  }

  public void display(boolean show) {
    if (show) {
      // Showing packs to preferred size, which setResizable(false) then keeps; hiding skips
      // layout.
      pack();
      setLocationRelativeTo(getOwner());
    }
    setVisible(show);
  }

  /**
   * Shows the chooser again, or puts it away while a project is being made or opened.
   */
  public void setActive(boolean active) {
    // Unlike display, this neither packs nor re-centres, so the chooser returns at its last size
    // and place.
    setVisible(active);
  }

  public boolean isOpen() {
    return isVisible();
  }

  public void disposeDialog() {
    dispose();
  }

  public void actionPerformed(ActionEvent e) {
    dispose();
  }
}

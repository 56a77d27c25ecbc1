package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * The window shown while the designer opens a project: the product's name and, when asked for, a
 * progress bar that advance moves to the end.
 */
public class StartupSplash extends JWindow {
  private ProgressBar progress;

  public StartupSplash(Frame owner, boolean withProgress) {
    super(owner);
    JPanel content = new JPanel(new BorderLayout(8, 8));
    content.setBackground(Color.white);
    content.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.gray), BorderFactory.createEmptyBorder(24, 32, 24, 32)));
    JLabel name = new JLabel(ProductInfo.getFullProductName() + " " + ProductInfo.getDisplayVersion(), SwingConstants.CENTER);
    name.setFont(DesignerFonts.baseFont.deriveFont(18f));
    content.add(name, BorderLayout.CENTER);
    // The build label goes above the name.
    content.add(new JLabel(DesignerLauncher.getBuildLabel(), SwingConstants.CENTER), BorderLayout.NORTH);
    // Without progress the field stays null, and advance then does nothing.
    if (withProgress) {
      progress = ProgressBarFactory.create(1);
      content.add(progress, BorderLayout.SOUTH);
    }
    setContentPane(content);
    pack();
    // Centred on the screen, not on the owner.
    setLocationRelativeTo(null);
  }

  public void setSplashVisible(boolean visible) {
    setVisible(visible);
    if (!visible) {
      // Hiding also disposes the window, freeing its resources.
      dispose();
    }
  }

  /**
   * The project is open: the progress bar goes to its end.
   */
  public void advance() {
    if (progress != null) {
      progress.setValue(progress.getMaximum());
    }
  }
}

package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * The bottom strip of the install frame: the navigation buttons, under the branding line when the
 * banner UI is on.
 */
public class BannerPanel extends JPanel implements BannerView {

  private ButtonPanel navigationPanel = new ButtonPanel();
  private boolean pathSubstitutionEnabled = true;

  public BannerPanel() {
    super(new BorderLayout());
    // The panel is not opaque, so the strip's background shows behind the buttons.
    navigationPanel.setOpaque(false);
    add(navigationPanel, BorderLayout.CENTER);
  }

  public void setBannerUI(boolean bannerUI) {
    // The banner UI shows or hides only the branding line; the buttons always show.
    navigationPanel.setBrandingVisible(bannerUI);
  }

  public void setTextColor(Color color) {
    navigationPanel.setBrandingColor(color);
  }

  public void setPathSubstitutionEnabled(boolean enabled) {
    pathSubstitutionEnabled = enabled;
  }

  /**
   * Next, the button Enter presses.
   */
  public Component getDefaultButton() {
    // Returns the Next button itself, so that it can be made the frame's default button.
    return navigationPanel.nextButton;
  }

  public NavigationButtonPanel getNavigationPanel() {
    return navigationPanel;
  }
}

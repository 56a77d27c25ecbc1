package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * A choice of an install panel: its radio button, an icon, the choice's name and below it its
 * description.
 */
public class IconRadioOption extends JPanel {

  private InstallLabel nameLabel;
  private WrappingLabel descriptionLabel;

  public IconRadioOption(RadioButton radio, Icon icon, String name, String description) {
    // A 5-pixel gap between the radio and icon column and the texts.
    super(new BorderLayout(5, 0));
    // Not opaque, so the install panel's background shows through.
    setOpaque(false);
    nameLabel = new InstallLabel(name);
    nameLabel.setFont(InstallerUIMetrics.boldFont);
    descriptionLabel = new WrappingLabel(description);
    // the text wraps within the panel's text column (the panel wraps its instructions at the
    // frame's width less 250), less the radio button and the icon
    descriptionLabel.setMaxWidth(InstallerUIMetrics.installPanelWidth - 330);
    JPanel texts = new JPanel(new BorderLayout());
    texts.setOpaque(false);
    texts.add(nameLabel, BorderLayout.NORTH);
    texts.add(descriptionLabel, BorderLayout.CENTER);
    JPanel choice = new JPanel(new BorderLayout(5, 0));
    choice.setOpaque(false);
    // The cast fails at run time for a RadioButton that is not a Component.
    choice.add((Component) radio, BorderLayout.WEST);
    choice.add(new InstallLabel(icon), BorderLayout.CENTER);
    add(choice, BorderLayout.WEST);
    add(texts, BorderLayout.CENTER);
  }

  /**
   * The name is also the text shown for the choice.
   */
  public void setName(String name) {
    // The component name and the shown text are kept the same.
    super.setName(name);
    nameLabel.setText(name);
  }

  public void setDescription(String description) {
    descriptionLabel.setText(description);
  }
}

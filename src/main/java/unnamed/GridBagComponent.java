/*
 * A lightweight container laid out by GridBagLayout that places each child from ten positional
 * layout values. On normalize it takes its parent's font, unless a font was set on it directly,
 * and it reports itself to accessibility tools as a panel.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.JComponent;

public class GridBagComponent extends JComponent implements Normalizable, GridBagAdder, Accessible {

  private boolean fontChanged = false;
  private AccessibleGridBagPanel accessibleContext;

  public GridBagComponent() {
    super();
    this.setLayout(new GridBagLayout());
  }

  /**
   * Fills the constraints object shared through GridBagAdder, then adds the child with it.
   * GridBagLayout keeps its own copy for each component, so the next call's edits do not move
   * children already added.
   */
  public void add(Component comp, int gridx, int gridy, int gridwidth,
                  int gridheight, int fill, Insets insets, int anchor,
                  double weightx, double weighty) {
    GridBagAdder.constraints.gridx = gridx;
    GridBagAdder.constraints.gridy = gridy;
    GridBagAdder.constraints.gridwidth = gridwidth;
    GridBagAdder.constraints.gridheight = gridheight;
    GridBagAdder.constraints.fill = fill;
    GridBagAdder.constraints.insets = insets;
    GridBagAdder.constraints.anchor = anchor;
    GridBagAdder.constraints.weightx = weightx;
    GridBagAdder.constraints.weighty = weighty;
    super.add(comp, GridBagAdder.constraints);
  }

  public void setFont(Font font) {
    this.fontChanged = true;
    super.setFont(font);
  }

  /**
   * A parent must exist by this point; once setFont has been called, the font set there is kept.
   */
  public void normalize() {
    if (!this.fontChanged) {
      super.setFont(this.getParent().getFont());
    }
  }

  /**
   * Created on the first request and reused after that.
   */
  public AccessibleContext getAccessibleContext() {
    if (this.accessibleContext == null) {
      this.accessibleContext = new AccessibleGridBagPanel();
    }
    return this.accessibleContext;
  }

  public class AccessibleGridBagPanel extends JComponent.AccessibleJComponent {
    public AccessibleGridBagPanel() {
      super();
    }

    public AccessibleRole getAccessibleRole() {
      return AccessibleRole.PANEL;
    }
  }
}

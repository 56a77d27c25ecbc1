package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * A container that places a component in one call with every grid-bag constraint given; the
 * constraints object is shared and overwritten by each add.
 */
public interface GridBagAdder {

  /**
   * An interface field is static, so every GridBagAdder shares this one object. Each add must set
   * all of it.
   */
  GridBagConstraints constraints = new GridBagConstraints();

  void add(Component comp, int pX, int pY, int w, int h, int fill,
           Insets insets, int anchor, double weightx, double weighty);
}

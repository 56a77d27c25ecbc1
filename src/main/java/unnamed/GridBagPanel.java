/*
 * The JPanel form of GridBagComponent. Children are placed through the constraints object shared
 * via GridBagAdder, and normalize copies the parent's font only if setFont was never called on
 * this panel.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class GridBagPanel extends JPanel implements GridBagAdder, Normalizable{

  private boolean fontChanged = false;
  
  public GridBagPanel(){
    super();
    setLayout(new GridBagLayout());
  }
  
  public void add(Component comp, int pX, int pY, int w, int h, int fill,
                  Insets insets, int anchor, double weightx, double weighty){
    GridBagAdder.constraints.gridx = pX;
    GridBagAdder.constraints.gridy = pY;
    GridBagAdder.constraints.gridwidth = w;
    GridBagAdder.constraints.gridheight = h;
    GridBagAdder.constraints.fill = fill;
    GridBagAdder.constraints.insets = insets;
    GridBagAdder.constraints.anchor = anchor;
    GridBagAdder.constraints.weightx = weightx;
    GridBagAdder.constraints.weighty = weighty;
    // Each call overwrites all nine fields it sets in the shared object, so none of those carry
    // over from an earlier add.
    add(comp, GridBagAdder.constraints);
  }
  
  public void setFont(Font f){
    fontChanged = true;
    super.setFont(f);
  }
  
  public void normalize(){
    if(!fontChanged){
      super.setFont(getParent().getFont());
    }
  }
  
}

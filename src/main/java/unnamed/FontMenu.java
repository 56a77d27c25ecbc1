/*
 * Menu whose setFont also pushes the font onto every menu component present at that call, and
 * records that a font was set.
 */
package unnamed;

import java.awt.Font;

import javax.swing.JMenu;

public class FontMenu extends JMenu {
    private boolean fontSet = false;

    public FontMenu(String label) {
        super(label);
    }

    public void setFont(Font f) {
        this.fontSet = true;
        super.setFont(f);
        for (int k = 0; k < this.getMenuComponentCount(); ++k) {
            this.getMenuComponent(k).setFont(f);
        }
    }
}

/*
 * Menu item offering the standard label and mnemonic constructors, whose setFont records that a
 * font was explicitly set before applying it.
 */
package unnamed;

import java.awt.Font;

import javax.swing.JMenuItem;

public class FontMenuItem extends JMenuItem {
    private boolean fontSet = false;

    public FontMenuItem(String label, int mnemonic) {
        super(label, mnemonic);
    }

    public FontMenuItem(String label) {
        super(label);
    }

    public void setFont(Font f) {
        this.fontSet = true;
        super.setFont(f);
    }
}

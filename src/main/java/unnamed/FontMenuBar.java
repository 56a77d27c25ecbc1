/*
 * Menu bar whose setFont also applies the font to each menu it holds at that moment.
 */
package unnamed;

import java.awt.Font;

import javax.swing.JMenuBar;

public class FontMenuBar extends JMenuBar {
    private boolean fontSet = false;

    public void setFont(Font f) {
        this.fontSet = true;
        super.setFont(f);
        for (int k = 0; k < this.getMenuCount(); ++k) {
            this.getMenu(k).setFont(f);
        }
    }
}

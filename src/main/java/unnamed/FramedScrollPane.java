/*
 * Wraps a scroll pane so the scrolled view looks like a text field: the outer border is empty and
 * the viewport gets the border a JTextField draws, which setFramed can swap for the empty one.
 * When the preferred orientation is right-to-left, the pane and its viewport layout are mirrored.
 * add replaces the viewport's view rather than adding a child, and setBackground colours only the
 * viewport.
 */
package unnamed;

import com.zerog.ia.installer.util.BidiUtilFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;

import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class FramedScrollPane extends JScrollPane implements ScrollContainer {

    private static final Border emptyBorder = new EmptyBorder(0, 0, 0, 0);

    private static final Border fieldBorder = new JTextField().getBorder();

    public FramedScrollPane(int vsbPolicy, int hsbPolicy) {
        super(vsbPolicy, hsbPolicy);
        setBorder(emptyBorder);
        setViewportBorder(fieldBorder);
        if (!BidiUtilFactory.getInstance().getPreferredOrientation().isLeftToRight()) {
            this.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
            this.getViewport().setLayout(new RightToLeftViewportLayout());
        }
    }

    public Component add(Component comp) {
        getViewport().setView(comp);
        return comp;
    }

    public void setFramed(boolean yes) {
        if (yes) setViewportBorder(fieldBorder); else setViewportBorder(emptyBorder);
    }

    public void setBackground(Color bg) {
        getViewport().setBackground(bg);
    }
}

/*
 * Password field that recolors itself from ColorScheme when enabled or editable changes, tells its
 * TextActionListeners about keystrokes, and can size itself as if empty. initField registers the
 * field as its own key listener. normalize adopts the parent's font unless one was set explicitly.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JPasswordField;

public class PasswordInputField extends JPasswordField implements KeyListener, Normalizable, PasswordComponent {
    private boolean suppressTextInSize = false;
    private Vector textListeners;
    private String placeholder = null;
    /**
     * Field initializers run after the superclass constructor, so a font installed during that
     * construction leaves this false.
     */
    private boolean fontSet = false;

    public PasswordInputField() {
        this.initField();
    }

    public PasswordInputField(boolean suppressTextInSize) {
        this.suppressTextInSize = suppressTextInSize;
        this.initField();
    }

    /**
     * With suppressTextInSize the text is cleared while the superclass measures, so typed
     * characters never widen the preferred size; the text is restored afterwards.
     */
    public Dimension getPreferredSize() {
        String save = null;
        if (this.suppressTextInSize) {
            save = this.getText();
            this.setText("");
        }
        Dimension d = super.getPreferredSize();
        if (this.suppressTextInSize) {
            this.setText(save);
        }
        return d;
    }

    public void addTextListener(TextActionListener l) {
        if (this.textListeners == null) {
            this.textListeners = new Vector();
        }
        this.textListeners.addElement(l);
    }

    private void fireTextAction() {
        if (this.textListeners != null) {
            for (int i = 0; i < this.textListeners.size(); ++i) {
                ((TextActionListener) this.textListeners.elementAt(i)).textActionPerformed(new TextActionEvent(this));
            }
        }
    }

    /**
     * Both keyTyped and keyReleased fire, so one typed character usually notifies each listener
     * twice.
     */
    public void keyTyped(KeyEvent e) {
        this.fireTextAction();
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
        this.fireTextAction();
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        this.updateColors(b);
    }

    public void setEditable(boolean b) {
        super.setEditable(b);
        this.updateColors(b);
    }

    /**
     * A non-editable field gets the same disabled colors as a disabled one; re-enabling it or
     * making it editable restores the normal colors.
     */
    private void updateColors(boolean b) {
        if (b) {
            this.setBackground(ColorScheme.getTextBackground());
            this.setForeground(ColorScheme.getTextForeground());
        } else {
            this.setBackground(ColorScheme.getDisabledTextBackground());
            this.setForeground(ColorScheme.getDisabledTextForeground());
        }
    }

    public void initField() {
        this.setMargin(new Insets(2, 3, 2, 3));
        this.setBackground(ColorScheme.getTextBackground());
        this.setForeground(ColorScheme.getTextForeground());
        this.addKeyListener(this);
    }

    public void setFont(Font f) {
        this.fontSet = true;
        super.setFont(f);
    }

    /**
     * Needs a parent, so call it only after the field has been added to a container.
     */
    public void normalize() {
        if (!this.fontSet) {
            super.setFont(this.getParent().getFont());
        }
    }
}

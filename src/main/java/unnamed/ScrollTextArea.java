/*
 * Scroll pane that owns a JTextArea and presents it as a single text control, passing text, font,
 * colors, editability and caret to the current inner area. Key events from the area are handled
 * here to fire TextActionListeners, then re-sent with this pane as source to listeners added
 * through addKeyListener; a ChangeNotifier attached to the area also fires text actions. The inner
 * area catches any Throwable thrown while painting, laying out or processing events and calls
 * recoverTextArea. That call swaps in a fresh area from createTextArea and copies over state and
 * the last text passed to setText. A reference to the area or its caret taken before a swap points
 * to the discarded area.
 */
package unnamed;

import com.zerog.ia.installer.util.BidiUtilFactory;
import com.zerog.ui.gui.util.listvariables.ListVariableDialog;
import com.zerog.util.IAResourceBundle;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.Beans;
import java.net.URL;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Caret;

public class ScrollTextArea extends JScrollPane implements KeyListener, FocusListener, Normalizable, TextAreaControl {
    /**
     * The current inner area; null until the first createTextArea call and replaced on each reset.
     */
    public JTextArea textArea;
    /**
     * Multicaster of listeners added through addKeyListener; they are not registered with the pane
     * as AWT listeners.
     */
    public KeyListener keyListener;
    /**
     * Created lazily; addTextActionListener skips a listener that is already present.
     */
    public Vector textActionListeners;
    /**
     * Last value passed to setText, used by resetTextArea to refill a new area; text the user
     * types is not stored here.
     */
    public String text;
    public ChangeNotifier dirtyTracker;
    /**
     * True between focusGained and focusLost on the pane.
     */
    public boolean focused;
    public ChangeListener changeListener;
    private boolean listVariablesEnabled;
    /**
     * Pane border used when GuiUtil.alternateBorders is on; fieldBorder then moves to the
     * viewport.
     */
    private static final Border emptyBorder = new EmptyBorder(0, 3, 0, 3);
    /**
     * Border of a JTextField built once when the class loads and shared by every instance.
     */
    private static final Border fieldBorder = new JTextField().getBorder();
    /**
     * Counts resets that restored the text; from the fifth reset on, the new area starts empty.
     */
    private int resetCount;
    /**
     * Set only when a font arrives while the area exists; normalize skips its parent font once it
     * is true.
     */
    private boolean fontSet;

    public ScrollTextArea() {
        // Vertical scroll bar as needed and horizontal scroll bar never.
        super(VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_NEVER);
        // Assigned after super() and before createTextArea, which attaches the tracker to the new
        // area.
        this.dirtyTracker = new ChangeNotifier();
        this.changeListener = new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent event) {
                ScrollTextArea.this.fireTextAction();
            }
        };
        this.listVariablesEnabled = true;
        this.resetCount = 0;
        this.fontSet = false;
        // Runs before the area exists, which is why applyOrientation calls the superclass method
        // instead of this class's override.
        this.applyOrientation();
        this.createTextArea("", 1, 1);
    }

    public ScrollTextArea(String text) {
        super(VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_NEVER);
        this.dirtyTracker = new ChangeNotifier();
        this.changeListener = new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent event) {
                ScrollTextArea.this.fireTextAction();
            }
        };
        this.listVariablesEnabled = true;
        this.resetCount = 0;
        this.fontSet = false;
        this.applyOrientation();
        this.createTextArea(text, 1, 1);
    }

    /**
     * Only switches to right-to-left; a left-to-right preference leaves the default orientation,
     * and the superclass call avoids the override below, which needs textArea.
     */
    private void applyOrientation() {
        if(!BidiUtilFactory.getInstance().getPreferredOrientation().isLeftToRight())
        	super.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    /**
     * Reorients only the inner area through BidiUtilFactory; the pane's own orientation is left as
     * it was.
     */
    public void setComponentOrientation(ComponentOrientation orientation) {
    	BidiUtilFactory.getInstance().applyComponentOrientation(textArea, orientation);
    }

    public ScrollTextArea(int rows, int columns) {
        super(VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_NEVER);
        this.dirtyTracker = new ChangeNotifier();
        this.changeListener = new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent event) {
                ScrollTextArea.this.fireTextAction();
            }
        };
        this.listVariablesEnabled = true;
        this.resetCount = 0;
        this.fontSet = false;
        this.applyOrientation();
        this.createTextArea("", rows, columns);
    }

    public ScrollTextArea(String text, int rows, int columns) {
        super(VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_NEVER);
        this.dirtyTracker = new ChangeNotifier();
        this.changeListener = new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent event) {
                ScrollTextArea.this.fireTextAction();
            }
        };
        this.listVariablesEnabled = true;
        this.resetCount = 0;
        this.fontSet = false;
        this.applyOrientation();
        this.createTextArea(text, rows, columns);
    }

    /**
     * Overridden so that listeners receive the area's key events re-sourced to this pane;
     * synchronized guards updates to the multicaster field.
     */
    public synchronized void addKeyListener(KeyListener listener) {
        this.keyListener = AWTEventMulticaster.add(this.keyListener, listener);
    }

    public synchronized void removeKeyListener(KeyListener listener) {
        this.keyListener = AWTEventMulticaster.remove(this.keyListener, listener);
    }

    /**
     * Vector.contains compares with equals, so a listener equal to one already added is ignored.
     */
    public synchronized void addTextActionListener(TextActionListener listener) {
        if (this.textActionListeners == null) {
            this.textActionListeners = new Vector();
        }

        if (!this.textActionListeners.contains(listener)) {
            this.textActionListeners.addElement(listener);
        }

    }

    public void focusLost(FocusEvent event) {
        this.focused = false;
    }

    /**
     * Example: text "abc" with the caret at 1 and insertion "X" gives "aXbc"; this goes through
     * textArea.setText directly, so it neither suspends the tracker nor updates text, and a later
     * reset restores the older value.
     */
    public void insertText(String insertion) {
        int caretPosition = this.textArea.getCaretPosition();
        StringBuffer buffer = new StringBuffer(this.textArea.getText()).insert(caretPosition, insertion);
        this.textArea.setText(buffer.toString());
    }

    /**
     * Focus given to the pane passes to the inner area, and the caret is made visible there.
     */
    public void focusGained(FocusEvent event) {
        this.textArea.requestFocus();
        this.focused = true;
        this.textArea.getCaret().setVisible(true);
    }

    /**
     * A new TextActionEvent with this pane as source is built for each listener, in the order they
     * were added.
     */
    public void fireTextAction() {
        if (this.textActionListeners != null) {
            for(int i = 0; i < this.textActionListeners.size(); ++i) {
                ((TextActionListener)this.textActionListeners.elementAt(i)).textActionPerformed(new TextActionEvent(this));
            }
        }

    }

    /**
     * The text action fires first; the event is then rebuilt with this pane as source and the same
     * id, time, modifiers, key code and character.
     */
    public void keyTyped(KeyEvent event) {
        this.fireTextAction();
        if (this.keyListener != null) {
            KeyEvent forwarded = new KeyEvent(this, event.getID(), event.getWhen(), event.getModifiers(), event.getKeyCode(), event.getKeyChar());
            this.keyListener.keyTyped(forwarded);
        }

    }

    public void keyPressed(KeyEvent event) {
        if (this.keyListener != null) {
            KeyEvent forwarded = new KeyEvent(this, event.getID(), event.getWhen(), event.getModifiers(), event.getKeyCode(), event.getKeyChar());
            this.keyListener.keyPressed(forwarded);
        }

    }

    /**
     * Forwarding to key listeners happens last, after the text action and the design-time dialog
     * handling.
     */
    public void keyReleased(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // arrow and shift keys do not change the text
        if (keyCode != KeyEvent.VK_LEFT && keyCode != KeyEvent.VK_RIGHT && keyCode != KeyEvent.VK_SHIFT && keyCode != KeyEvent.VK_UP && keyCode != KeyEvent.VK_DOWN) {
            this.fireTextAction();
        }
        // At design time, releasing Alt+V in an editable, visible field opens the list
        // variable dialog. The loop reopens it for as long as the dialog asks to be reloaded.
        if (Beans.isDesignTime() && this.listVariablesEnabled && keyCode == KeyEvent.VK_V && event.isAltDown() && this.isEnabled() && this.isVisible() && this.textArea != null && this.textArea.isEditable()) {
            ListVariableDialog.getInstance(this).setVisible(true);
            while(ListVariableDialog.isReloadingDialog) {
                ListVariableDialog.getInstance(this).setVisible( true );
                ListVariableDialog.isReloadingDialog = false;
            }
        } else if (Beans.isDesignTime() && !this.listVariablesEnabled && keyCode == KeyEvent.VK_V && event.isAltDown() && this.isEnabled()) {
            JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("designer.textfield.alt.key.use.not.permitted"), IAResourceBundle.getValue("designer.textfield.alt.key.title"), JOptionPane.INFORMATION_MESSAGE);
        }

        if (this.keyListener != null) {
            KeyEvent forwarded = new KeyEvent(this, event.getID(), event.getWhen(), event.getModifiers(), event.getKeyCode(), event.getKeyChar());
            this.keyListener.keyReleased(forwarded);
        }

    }

    public void setHelpText(String helpText) {
    }

    public void setHelpUrl(URL helpUrl) {
    }

    public void setWrapEnabled(boolean enabled) {
    }

    /**
     * Records the text for resetTextArea, keeps the tracker suspended while the area's text
     * changes, and puts the caret at the start.
     */
    public void setText(String text) {
        this.text = text;
        this.dirtyTracker.setSuspended(true);
        this.textArea.setText(text);
        this.textArea.setCaretPosition(0);
        this.dirtyTracker.setSuspended(false);
    }

    /**
     * Reads from the area, so it reflects user edits and can differ from the text field.
     */
    public String getText() {
        return this.textArea.getText();
    }

    /**
     * At runtime a disabled pane keeps the normal text colors; see applyThemeColors.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.textArea.setEnabled(enabled);
        this.applyThemeColors(enabled);
    }

    public void setRows(int rows) {
        this.textArea.setRows(rows);
    }

    /**
     * Only the inner area's editable state changes; the pane itself is untouched apart from
     * colors.
     */
    public void setEditable(boolean editable) {
        this.textArea.setEditable(editable);
        this.applyThemeColors(editable);
    }

    /**
     * Unlike setEditable(false), this leaves the colors as they are.
     */
    public void makeReadOnly() {
        this.textArea.setEditable(false);
    }

    /**
     * JScrollPane's constructor installs look-and-feel colors through this override before
     * createTextArea runs, hence the null check; the viewport gets the same color so space below
     * the text matches.
     */
    public void setBackground(Color color) {
        if (this.textArea != null) {
            this.textArea.setBackground(color);
        }

        super.setBackground(color);
        super.getViewport().setBackground(color);
    }

    /**
     * The pane's own foreground is never changed, and calls made before the area exists have no
     * effect.
     */
    public void setForeground(Color color) {
        if (this.textArea != null) {
            this.textArea.setForeground(color);
        }

    }

    /**
     * Disabled colors appear only at design time for an inactive control; at runtime this always
     * applies the normal text colors.
     */
    private void applyThemeColors(boolean active) {
        if (!active && Beans.isDesignTime()) {
            this.setBackground(ColorScheme.getDisabledTextBackground());
            this.setForeground(ColorScheme.getDisabledTextForeground());
        } else {
            this.setBackground(ColorScheme.getTextBackground());
            this.setForeground(ColorScheme.getTextForeground());
        }

    }

    /**
     * Whatever wrap is, the horizontal scroll bar becomes as-needed.
     */
    public void setLineWrapping(boolean wrap) {
        // Nothing in this class sets the policy back to never once this has run.
        this.textArea.setLineWrap(wrap);
        this.setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_AS_NEEDED);
    }

    public void append(String appended) {
        this.textArea.append(appended);
    }

    /**
     * Replaces a text area that failed while painting or laying out; it keeps the old one's
     * editable and enabled state and font, and the last text set is restored for at most four
     * replacements.
     */
    private void resetTextArea() {
        Thread.yield();
        // The old area is kept so its state can be copied after createTextArea replaces the field.
        JTextArea failed = this.textArea;
        if (this.textArea != null) {
            // Detached from the viewport and from this pane's key handling, so the discarded area
            // no longer feeds events here.
            this.getViewport().remove(this.textArea);
            this.textArea.removeKeyListener(this);
        }

        this.createTextArea("", 1, 1);
        if (failed != null) {
            this.textArea.setEditable(failed.isEditable());
            this.textArea.setEnabled(failed.isEnabled());
            this.textArea.setFont(failed.getFont());
        }
        // Example: the first four resets restore text; from the fifth on the new area stays empty,
        // so text that keeps making the area fail is restored at most four times.
        if (this.resetCount < 4) {
            ++this.resetCount;
            if (this.text != null) {
                // Goes through setText, so the tracker stays suspended and the caret returns to
                // the start.
                this.setText(this.text);
            }
        }

        Thread.yield();
    }

    private void createTextArea(String text, int rows, int columns) {
        // Anonymous subclass whose size, layout, paint and event methods trap any Throwable and
        // hand the pane to recoverTextArea, returning a fallback value instead of rethrowing.
        this.textArea = new JTextArea(text, rows, columns) {
            // set once the text area or its frame has been shown
            public boolean safe = false;
            // Frame returned by GuiUtil.findFrame, cached once a lookup returns non-null.
            public Frame frame = null;

            // The area is skipped by focus traversal while disabled.
            public boolean isFocusTraversable() {
                return isEnabled();
            }

            // Until the area or its frame is showing, this returns a fixed 500 by 300; the first
            // time either is showing, safe becomes true and stays true, and from then on the real
            // size is returned, with 500 by 300 after a failure.
            public Dimension getPreferredSize() {
                if (this.safe) {
                    try {
                        return super.getPreferredSize();
                    } catch (Throwable e) {
                        System.err.println("##### JTextArea (gPS): " + e);
                        System.err.println("      " + e.getMessage());
                        ScrollTextArea.recoverTextArea(ScrollTextArea.this);
                        return new Dimension(500, 300);
                    }
                }

                // Retried on each call until a frame is found.
                if (this.frame == null) {
                    this.frame = GuiUtil.findFrame(this);
                }

                if (this.frame != null && this.frame.isShowing() || this.isShowing()) {
                    this.safe = true;

                    try {
                        return super.getPreferredSize();
                    } catch (Throwable e) {
                        System.err.println("##### JTextArea (gPS): " + e);
                        System.err.println("      " + e.getMessage());
                        ScrollTextArea.recoverTextArea(ScrollTextArea.this);
                    }
                }

                return new Dimension(500, 300);
            }

            // Before safe is set, this reports false, so the viewport does not stretch the area to
            // its height.
            public boolean getScrollableTracksViewportHeight() {
                if (this.safe) {
                    try {
                        return super.getScrollableTracksViewportHeight();
                    } catch (Throwable e) {
                        System.err.println("##### JTextArea (gSTVH): " + e);
                        System.err.println("      " + e.getMessage());
                        ScrollTextArea.recoverTextArea(ScrollTextArea.this);
                    }
                }

                return false;
            }

            // Before safe is set, this reports true, so the area takes the viewport width and,
            // with line wrap on, wraps to the visible width.
            public boolean getScrollableTracksViewportWidth() {
                if (this.safe) {
                    try {
                        return super.getScrollableTracksViewportWidth();
                    } catch (Throwable e) {
                        System.err.println("##### JTextArea (gSTVW): " + e);
                        System.err.println("      " + e.getMessage());
                        ScrollTextArea.recoverTextArea(ScrollTextArea.this);
                    }
                }

                return true;
            }

            // Layout is skipped entirely until safe is set.
            public void doLayout() {
                if (this.safe) {
                    try {
                        super.doLayout();
                    } catch (Throwable e) {
                        System.err.println("##### JTextArea (doL): " + e);
                        System.err.println("      " + e.getMessage());
                        ScrollTextArea.recoverTextArea(ScrollTextArea.this);
                    }
                }

            }

            // Unlike the size and layout overrides, this guard and the paint and event guards
            // below apply whether or not safe is set; after a failure the call returns normally.
            public void validateTree() {
                try {
                    super.validateTree();
                } catch (Throwable e) {
                    System.err.println("##### JTextArea (vTree): " + e);
                    System.err.println("      " + e.getMessage());
                    ScrollTextArea.recoverTextArea(ScrollTextArea.this);
                }

            }

            public void paintImmediately(int x, int y, int width, int height) {
                try {
                    super.paintImmediately(x, y, width, height);
                } catch (Throwable e) {
                    System.err.println("##### JTextArea (pI(x,y,w,h)): " + e);
                    System.err.println("      " + e.getMessage());
                    ScrollTextArea.recoverTextArea(ScrollTextArea.this);
                }

            }

            public void paintImmediately(Rectangle rectangle) {
                try {
                    super.paintImmediately(rectangle);
                } catch (Throwable e) {
                    System.err.println("##### JTextArea (pI(r)): " + e);
                    System.err.println("      " + e.getMessage());
                    ScrollTextArea.recoverTextArea(ScrollTextArea.this);
                }

            }

            public void paint(Graphics graphics) {
                try {
                    super.paint(graphics);
                } catch (Throwable e) {
                    System.err.println("##### JTextArea (p(g)): " + e);
                    System.err.println("      " + e.getMessage());
                    ScrollTextArea.recoverTextArea(ScrollTextArea.this);
                }

            }

            public void paintChildren(Graphics graphics) {
                try {
                    super.paintChildren(graphics);
                } catch (Throwable e) {
                    System.err.println("##### JTextArea (pC(g)): " + e);
                    System.err.println("      " + e.getMessage());
                    ScrollTextArea.recoverTextArea(ScrollTextArea.this);
                }

            }

            // An event whose handling throws is dropped once recovery has run.
            public void processEvent(AWTEvent event) {
                try {
                    super.processEvent(event);
                } catch (Throwable e) {
                    System.err.println("##### JTextArea (pE): " + e);
                    System.err.println("      " + e.getMessage());
                    ScrollTextArea.recoverTextArea(ScrollTextArea.this);
                }

            }
        };
        // Removing before adding keeps the pane registered once as its own focus listener when
        // createTextArea runs again during a reset.
        this.removeFocusListener(this);
        this.addFocusListener(this);
        this.textArea.setCaretPosition(0);
        this.textArea.setLineWrap(true);
        this.textArea.setWrapStyleWord(true);


        this.textArea.setTabSize(3);

        // Without alternate borders the pane carries the text field border and the area has a 2
        // and 3 pixel margin; with them the pane gets a 3-pixel side gap, turns transparent, and
        // the field border moves to the viewport with no margin.
        if (!GuiUtil.alternateBorders) {
            this.setBorder(fieldBorder);
            this.textArea.setMargin(new Insets(2, 3, 2, 3));
        } else {
            this.setBorder(emptyBorder);
            this.setOpaque(false);
            this.setViewportBorder(fieldBorder);
            this.textArea.setMargin(new Insets(0, 0, 0, 0));
        }

        // Setting the view replaces any earlier area in the viewport.
        this.getViewport().setView(this.textArea);
        // Now that textArea is set, these overrides reach the area, the pane and the viewport, so
        // all three take the theme colors.
        this.setBackground(ColorScheme.getTextBackground());
        this.setForeground(ColorScheme.getTextForeground());
        this.textArea.addKeyListener(this);
        this.dirtyTracker.setDelay(1024);
        // Each new area gets its own attachment, so edits in a replacement area still fire text
        // actions.
        this.dirtyTracker.attach(this.textArea, this.changeListener);
    }

    /**
     * The pane is reachable by focus traversal only while enabled.
     */
    public boolean isFocusTraversable() {
        return this.isEnabled();
    }

    public void clearState() {
    }

    /**
     * Font calls during JScrollPane construction arrive before the area exists and leave fontSet
     * false, so normalize can still apply the parent font.
     */
    public void setFont(Font font) {
        super.setFont(font);
        if (this.textArea != null) {
            this.fontSet = true;
            this.textArea.setFont(font);
        }

    }

    /**
     * The parent must exist, so call this only after the pane is in a container; fontSet stays
     * false, so later calls follow the parent again.
     */
    public void normalize() {
        if (!this.fontSet) {
            super.setFont(this.getParent().getFont());
            this.textArea.setFont(this.getParent().getFont());
        }

    }

    /**
     * Returns the caret of the area that is current at the time of the call.
     */
    public Caret getCaret() {
        return this.textArea.getCaret();
    }

    /**
     * Called from the inner area's guarded methods; those methods then return their fallback
     * results while their own area is discarded.
     */
    public static void recoverTextArea(ScrollTextArea scrollTextArea) {
        scrollTextArea.resetTextArea();
    }
}

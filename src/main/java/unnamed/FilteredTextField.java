/*
 * Single-line text field whose document filters inserted text by a character whitelist,
 * whitespace, digits and a maximum length, and that notifies TextActionListeners of edits. Text
 * actions fire from key typed and key released events and from the ChangeNotifier listener
 * attached in initField. Enter is consumed on press and turned into an action event on release.
 * The filter settings live on the field, and the inner FilteredDocument reads them through the
 * static accessors on every insertion. At design time Alt+V opens the list variable dialog or,
 * when list variables are off, an information message.
 */
package unnamed;

import com.zerog.ui.gui.util.listvariables.ListVariableDialog;
import com.zerog.util.IAResourceBundle;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.Beans;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class FilteredTextField extends JTextField implements KeyListener, Normalizable, TextFieldControl {
    private boolean digitsOnly;
    private boolean whitespaceAllowed;
    private boolean ignoreTextInSize;
    /**
     * Enforced only when maxLengthSet is true and the value is zero or more; the default -1 means
     * no limit.
     */
    private int maxLength;
    private boolean maxLengthSet;
    private boolean allowListVariables;
    private boolean beepOnReject;
    /**
     * Created on the first addTextActionListener call; a listener added twice is called twice per
     * event.
     */
    private Vector textActionListeners;
    private String allowedChars;
    /**
     * True when built with a positive column count; getMinimumSize then pins the minimum to the
     * preferred size.
     */
    public boolean fixedColumns;
    public ChangeNotifier dirtyTracker;
    public ChangeListener changeListener;
    /**
     * Computed on the first minimum-size request while fixedColumns is true and never recomputed,
     * so later font or column changes do not reach it.
     */
    private Dimension cachedMinimumSize;
    /**
     * Key code of the most recently released key, recorded before any other handling in
     * keyReleased.
     */
    public int lastKeyCode;
    /**
     * Set to true by setFont once construction is over; normalize then leaves the font alone.
     */
    private boolean fontSet;

    public FilteredTextField() {
        this.digitsOnly = false;
        this.whitespaceAllowed = true;
        this.ignoreTextInSize = false;
        this.maxLength = -1;
        this.maxLengthSet = false;
        this.allowListVariables = true;
        this.beepOnReject = true;
        this.allowedChars = null;
        this.fixedColumns = false;
        // Assigned only after super() returns; JTextField's constructor already calls setText with
        // the initial text, which is why setText checks this for null.
        this.dirtyTracker = new ChangeNotifier();
        this.changeListener = new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent event) {
                FilteredTextField.this.fireTextAction();
            }
        };
        this.cachedMinimumSize = null;
        this.lastKeyCode = 0;
        // Cleared here because JTextField's constructor installs the look-and-feel font through
        // the setFont override before this body runs.
        this.fontSet = false;
        this.initField();
    }

    public FilteredTextField(String text) {
        super(text);
        this.digitsOnly = false;
        this.whitespaceAllowed = true;
        this.ignoreTextInSize = false;
        this.maxLength = -1;
        this.maxLengthSet = false;
        this.allowListVariables = true;
        this.beepOnReject = true;
        this.allowedChars = null;
        this.fixedColumns = false;
        this.dirtyTracker = new ChangeNotifier();
        this.changeListener = new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent event) {
                FilteredTextField.this.fireTextAction();
            }
        };
        this.cachedMinimumSize = null;
        this.lastKeyCode = 0;
        this.fontSet = false;
        this.initField();
    }

    public FilteredTextField(String text, boolean ignoreTextInSize) {
        super(text);
        this.digitsOnly = false;
        this.whitespaceAllowed = true;
        this.ignoreTextInSize = false;
        this.maxLength = -1;
        this.maxLengthSet = false;
        this.allowListVariables = true;
        this.beepOnReject = true;
        this.allowedChars = null;
        this.fixedColumns = false;
        this.dirtyTracker = new ChangeNotifier();
        this.changeListener = new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent event) {
                FilteredTextField.this.fireTextAction();
            }
        };
        this.cachedMinimumSize = null;
        this.lastKeyCode = 0;
        this.fontSet = false;
        this.ignoreTextInSize = ignoreTextInSize;
        this.initField();
    }

    public FilteredTextField(int columns) {
        super(columns);
        this.digitsOnly = false;
        this.whitespaceAllowed = true;
        this.ignoreTextInSize = false;
        this.maxLength = -1;
        this.maxLengthSet = false;
        this.allowListVariables = true;
        this.beepOnReject = true;
        this.allowedChars = null;
        this.fixedColumns = false;
        this.dirtyTracker = new ChangeNotifier();
        this.changeListener = new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent event) {
                FilteredTextField.this.fireTextAction();
            }
        };
        this.cachedMinimumSize = null;
        this.lastKeyCode = 0;
        this.fontSet = false;
        // A column count of zero or less leaves fixedColumns false, so the minimum size follows
        // the usual JTextField rules.
        this.fixedColumns = columns > 0;
        this.initField();
    }

    public FilteredTextField(String text, int columns) {
        super(text, columns);
        this.digitsOnly = false;
        this.whitespaceAllowed = true;
        this.ignoreTextInSize = false;
        this.maxLength = -1;
        this.maxLengthSet = false;
        this.allowListVariables = true;
        this.beepOnReject = true;
        this.allowedChars = null;
        this.fixedColumns = false;
        this.dirtyTracker = new ChangeNotifier();
        this.changeListener = new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent event) {
                FilteredTextField.this.fireTextAction();
            }
        };
        this.cachedMinimumSize = null;
        this.lastKeyCode = 0;
        this.fontSet = false;
        this.fixedColumns = columns > 0;
        this.initField();
    }

    /**
     * With ignoreTextInSize, the text is emptied while the superclass measures, so the width
     * depends on columns and font rather than the contents; both changes go through setText, which
     * suspends the tracker around them.
     */
    public Dimension getPreferredSize() {
        String savedText = null;
        if (this.ignoreTextInSize) {
            savedText = this.getText();
            this.setText("");
        }

        Dimension preferredSize = super.getPreferredSize();
        if (this.ignoreTextInSize) {
            this.setText(savedText);
        }

        return preferredSize;
    }

    public Dimension getMinimumSize() {
        if (this.fixedColumns) {
            // Taken from the preferred size rather than the minimum size, so a fixed-column field
            // never shrinks below its preferred width.
            if (this.cachedMinimumSize == null) {
                this.cachedMinimumSize = super.getPreferredSize();
            }

            return this.cachedMinimumSize;
        } else {
            return super.getMinimumSize();
        }
    }

    /**
     * null turns the whitelist off; otherwise only characters found in this string pass the
     * filter.
     */
    public void setAllowedChars(String allowedChars) {
        this.allowedChars = allowedChars;
    }

    public void setDigitsOnly(boolean digitsOnly) {
        this.digitsOnly = digitsOnly;
    }

    /**
     * A negative value still marks the limit as set, but the document then ignores it and leaves
     * the length unlimited; text already longer than a new limit is not trimmed.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        this.maxLengthSet = true;
    }

    public void addTextActionListener(TextActionListener listener) {
        if (this.textActionListeners == null) {
            this.textActionListeners = new Vector();
        }

        this.textActionListeners.addElement(listener);
    }

    /**
     * A new TextActionEvent with this field as source is built for each listener, in the order
     * they were added.
     */
    public void fireTextAction() {
        if (this.textActionListeners != null) {
            for(int i = 0; i < this.textActionListeners.size(); ++i) {
                ((TextActionListener)this.textActionListeners.elementAt(i)).textActionPerformed(new TextActionEvent(this));
            }
        }

    }

    /**
     * Together with keyReleased, this fires text actions twice for an ordinary typed character.
     */
    public void keyTyped(KeyEvent event) {
        this.fireTextAction();
    }

    public void keyPressed(KeyEvent event) {
        // Consuming the press keeps Enter from reaching other handlers; the action event is sent
        // on release instead.
        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
            event.consume();
        }

    }

    public void keyReleased(KeyEvent event) {
        this.lastKeyCode = event.getKeyCode();
        if (this.lastKeyCode == KeyEvent.VK_ENTER) {
            // Action listeners therefore hear about Enter once, when the key comes up.
            this.fireActionPerformed();
            event.consume();
        }

        // arrow and shift keys do not change the text
        if (this.lastKeyCode != KeyEvent.VK_LEFT && this.lastKeyCode != KeyEvent.VK_RIGHT && this.lastKeyCode != KeyEvent.VK_SHIFT && this.lastKeyCode != KeyEvent.VK_UP && this.lastKeyCode != KeyEvent.VK_DOWN) {
            this.fireTextAction();
        }

        // Design time only; the dialog is reopened while isReloadingDialog is set, and the flag is
        // cleared after each reopen, so the loop ends unless the dialog sets it again.
        if (Beans.isDesignTime() && this.allowListVariables && this.lastKeyCode == KeyEvent.VK_V && event.isAltDown() && this.isEnabled() && this.isEditable()) {
            ListVariableDialog.getInstance(this).setVisible(true);
            while(ListVariableDialog.isReloadingDialog) {
                ListVariableDialog.getInstance(this).setVisible( true );
                ListVariableDialog.isReloadingDialog = false;
            }
        } else if (Beans.isDesignTime() && !this.allowListVariables && this.lastKeyCode == KeyEvent.VK_V && event.isAltDown() && this.isEnabled() && this.isEditable()) {
            JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("designer.textfield.alt.key.use.not.permitted"), IAResourceBundle.getValue("designer.textfield.alt.key.title"), JOptionPane.INFORMATION_MESSAGE);
        }

    }

    /**
     * The null checks are needed because JTextField's constructor calls setText before
     * dirtyTracker is assigned.
     */
    public void setText(String text) {
        if (this.dirtyTracker != null) {
            this.dirtyTracker.setSuspended(true);
        }

        super.setText(text);
        if (this.dirtyTracker != null) {
            this.dirtyTracker.setSuspended(false);
        }

    }

    /**
     * applyThemeColors looks only at the flag just set: setEditable(false) followed by
     * setEnabled(true) shows active colors on a field that is still read-only.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.applyThemeColors(enabled);
    }

    public void setEditable(boolean editable) {
        super.setEditable(editable);
        this.applyThemeColors(editable);
    }

    private void applyThemeColors(boolean active) {
        if (active) {
            this.setBackground(ColorScheme.getTextBackground());
            this.setForeground(ColorScheme.getTextForeground());
        } else {
            this.setBackground(ColorScheme.getDisabledTextBackground());
            this.setForeground(ColorScheme.getDisabledTextForeground());
        }

    }

    /**
     * Needs dirtyTracker and changeListener already assigned, which is why every constructor calls
     * it last.
     */
    public void initField() {
        this.setMargin(new Insets(2, 3, 2, 3));
        this.setBackground(ColorScheme.getTextBackground());
        this.setForeground(ColorScheme.getTextForeground());
        this.addKeyListener(this);
        // Changes the tracker reports reach listeners through changeListener, which calls
        // fireTextAction.
        this.dirtyTracker.attach(this, this.changeListener);
        this.putClientProperty("JComponent.sizeVariant", "small");
    }

    public void setFont(Font font) {
        this.fontSet = true;
        super.setFont(font);
    }

    /**
     * The parent must exist, so call this only after the field is in a container; super.setFont
     * keeps fontSet false.
     */
    public void normalize() {
        if (!this.fontSet) {
            super.setFont(this.getParent().getFont());
        }

    }

    /**
     * Called from JTextField's constructor before this class's constructor body; because
     * FilteredDocument reads the settings at each insertion, later setter calls apply only to
     * later insertions and never re-filter existing text.
     */
    public Document createDefaultModel() {
        return this.new FilteredDocument();
    }

    /**
     * Static accessors through which FilteredDocument reads the settings of the field that owns
     * it.
     */
    public static boolean isMaxLengthSet(FilteredTextField field) {
        return field.maxLengthSet;
    }

    public static int getMaxLength(FilteredTextField field) {
        return field.maxLength;
    }

    public static String getAllowedChars(FilteredTextField field) {
        return field.allowedChars;
    }

    public static boolean isWhitespaceAllowed(FilteredTextField field) {
        return field.whitespaceAllowed;
    }

    public static boolean isDigitsOnly(FilteredTextField field) {
        return field.digitsOnly;
    }

    public static boolean isBeepOnReject(FilteredTextField field) {
        return field.beepOnReject;
    }

    /**
     * Document that trims each insertion to the length limit and then drops, with a beep,
     * characters that fail the filter.
     */
    protected class FilteredDocument extends PlainDocument {
        /**
         * During JTextField's constructor the flags still hold JVM defaults (whitespaceAllowed and
         * beepOnReject false), so whitespace fails the test but is kept, and the initial text goes
         * in whole.
         */
        public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException {
            if (str != null) {
                char[] source = str.toCharArray();
                char[] accepted = new char[source.length];
                int count = 0;
                // Example: with maxLength 5, a document of length 3 and a paste of "abcd", limit
                // is 7, capped to 5, then 2 after the subtraction below, so only "ab" is examined.
                int limit = this.getLength() + accepted.length;
                if (FilteredTextField.isMaxLengthSet(FilteredTextField.this) && FilteredTextField.getMaxLength(FilteredTextField.this) >= 0 && limit > FilteredTextField.getMaxLength(FilteredTextField.this)) {
                    limit = FilteredTextField.getMaxLength(FilteredTextField.this);
                }

                // Now the number of characters that may still be added; it is negative when the
                // document is already longer than maxLength, and then nothing is inserted.
                limit -= this.getLength();

                // Characters past the limit are dropped silently, without a beep.
                for(int i = 0; i < limit; ++i) {
                    // A character fails when a whitelist is set and does not contain it, when
                    // whitespace is disallowed and it is whitespace, or when digitsOnly is on and
                    // it is not a digit; with digitsOnly and beeping on, typing "a1" beeps once
                    // and inserts "1".
                    char c = source[i];
                    // characters failing these checks are kept only when beeping is off
                    if (FilteredTextField.getAllowedChars(FilteredTextField.this) != null && (FilteredTextField.getAllowedChars(FilteredTextField.this) == null || FilteredTextField.getAllowedChars(FilteredTextField.this).indexOf(c) == -1) || !FilteredTextField.isWhitespaceAllowed(FilteredTextField.this) && (FilteredTextField.isWhitespaceAllowed(FilteredTextField.this) || Character.isWhitespace(c)) || FilteredTextField.isDigitsOnly(FilteredTextField.this) && (!FilteredTextField.isDigitsOnly(FilteredTextField.this) || !Character.isDigit(c))) {
                        if (!FilteredTextField.isBeepOnReject(FilteredTextField.this)) {
                            accepted[count++] = source[i];
                        } else {
                            Toolkit.getDefaultToolkit().beep();
                        }
                    } else {
                        accepted[count++] = source[i];
                    }
                }

                // Inserts only the accepted characters, which may be an empty string.
                super.insertString(offset, new String(accepted, 0, count), attributes);
            } else {
                // A null string goes straight to PlainDocument without filtering.
                super.insertString(offset, str, attributes);
            }

        }

        public FilteredDocument() {
        }
    }
}

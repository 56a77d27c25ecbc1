/*
 * Presents a row of mutually exclusive radio buttons, one per given value, optionally followed by
 * an "other" button with a free-text field. The constructor creates all buttons in one
 * ButtonGroup, wires the listeners and then lays the buttons out, with the first value starting
 * selected. Selecting a button, or confirming text in the field, enables or disables the field as
 * needed and pushes the current value to each registered TextUpdateListener. getValue maps the
 * selected button back to its value and falls back to the field's text.
 */
package unnamed;

import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;

public class OptionsPanel extends GridBagPanel {
    /**
     * Holds the buttons in the same order as values, so an index into one is an index into the
     * other; the other button is kept separately.
     */
    private Vector options;

    private CustomRadioButton otherOption;

    private FilteredTextField otherField;

    private Vector updateListeners = new Vector();

    private boolean allowOther;

    private String[] values;

    public OptionsPanel(String[] values, boolean allowOther) {
        this.allowOther = allowOther;
        this.values = values;
        createOptions();
        addSelectionListeners();
        layoutOptions();
    }

    public void addUpdateListener(TextUpdateListener listener) {
        updateListeners.add(listener);
    }

    private void addSelectionListeners() {
        Enumeration enumeration = options.elements();
        while (enumeration.hasMoreElements()) {
            CustomRadioButton option = (CustomRadioButton) enumeration.nextElement();
            option.addActionListener(new ActionListener() {
                // A value button is never the other button, so this disables the field (when
                // present) and then notifies the listeners.
                public void actionPerformed(ActionEvent event) {
                    updateOtherState(allowOther && otherOption.isSelected());
                }
            });
        }
        if (allowOther) {
            otherOption.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    updateOtherState(otherOption.isSelected());
                }
            });
            otherField.addTextActionListener(new TextActionListener() {
                public void textActionPerformed(TextActionEvent event) {
                    notifyUpdateListeners();
                }
            });
        }
    }

    /**
     * getValue is recomputed for each listener.
     */
    private void notifyUpdateListeners() {
        Enumeration enumeration = updateListeners.elements();
        while (enumeration.hasMoreElements()) {
            TextUpdateListener listener = (TextUpdateListener) enumeration.nextElement();
            listener.updateText(getValue());
        }
    }

    /**
     * Listeners are notified even when there is no other field.
     */
    public void updateOtherState(boolean enabled) {
        if (allowOther) setOtherFieldEnabled(enabled);
        notifyUpdateListeners();
    }

    public void setOtherFieldEnabled(boolean enabled) {
        otherField.setEnabled(enabled);
    }

    /**
     * The input is trimmed and matched against the values regardless of case. A null value throws.
     */
    public void selectValue(String value) {
        for (int i = 0; i < values.length; i++) {
            if (value.trim().toUpperCase().equals((values[i].toUpperCase()))) {
                CustomRadioButton opt = (CustomRadioButton) options.elementAt(i);
                opt.setSelected(true);
                if (allowOther) otherField.setEnabled(false);
                return;
            }
        }
        // An unmatched value goes into the field untrimmed. Without the other option, the current
        // selection is left as it is, and no listeners are notified on either path.
        if (allowOther) {
            otherOption.setSelected(true);
            otherField.setEnabled(true);
            otherField.setText(value);
        }
    }

    /**
     * The first selected button in order decides the result, and when no value button is selected
     * the other field's text is returned. Example: values {A, B, C} with B selected gives "B".
     */
    public String getValue() {
        Enumeration enumeration = options.elements();
        int counter = 0;
        while (enumeration.hasMoreElements()) {
            CustomRadioButton option = (CustomRadioButton) enumeration.nextElement();
            if (option.isSelected()) return values[counter];
            counter++;
        }
        return getOtherText();
    }

    public String getOtherText() {
        return otherField.getText();
    }

    private void createOptions() {
        options = new Vector();
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < values.length; i++) {
            CustomRadioButton optionButton = new CustomRadioButton(values[i]);
            options.add(optionButton);
            group.add(optionButton);
        }
        if (allowOther) {
            otherOption = new CustomRadioButton(IAResourceBundle.getValue("Designer.Customizer.other") + " ");
            group.add(otherOption);
            otherField = new FilteredTextField();
        }
        // Starting with the first value selected means getValue returns a value, rather than the
        // other text, as long as values is non-empty.
        if (options.size() > 0) ((CustomRadioButton) options.elementAt(0)).setSelected(true);
    }

    private void layoutOptions() {
        Enumeration enumeration = options.elements();
        int column = 0;
        while (enumeration.hasMoreElements()) {
            CustomRadioButton option = (CustomRadioButton) enumeration.nextElement();
            add(option, column++, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        }
        // The field, or else an empty label, takes the remaining columns with weight 1 and absorbs
        // spare width, so the buttons stay packed to the left.
        if (allowOther) {
            add(otherOption, column++, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
            add(otherField, column++, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 0);
        } else {
            add(new InstallLabel(""), column++, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 0);
        }
    }
}

package unnamed;

/**
 * A radio button option (CustomRadioButton).
 */
public interface RadioButtonControl extends RadioButtonItem, SelectableOption, RadioButton {
}

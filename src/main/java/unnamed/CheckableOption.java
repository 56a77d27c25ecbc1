package unnamed;

/**
 * A check box option (OptionCheckBox).
 */
public interface CheckableOption extends CheckBoxItem, CheckBox {
}

package unnamed;

/**
 * A radio button group (RadioButtonGroup).
 */
public interface ButtonGroupControl extends ButtonGroupSet, ToggleGroup {
}

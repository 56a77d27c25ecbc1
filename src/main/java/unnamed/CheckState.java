package unnamed;

/**
 * The state of a check-tree node: checked, unchecked, or partly checked (some of its children).
 */
public class CheckState {

  public static final CheckState CHECKED = new CheckState();
  public static final CheckState UNCHECKED = new CheckState();
  public static final CheckState PARTIAL = new CheckState();

  /**
   * The state a click gives: a checked node becomes unchecked, any other checked.
   */
  public static CheckState toggle(CheckState state) {
    // PARTIAL toggles to CHECKED, so a click on a partly checked node checks it fully.
    return state == CHECKED ? UNCHECKED : CHECKED;
  }

  public boolean isChecked() {
    return this == CHECKED;
  }

  /**
   * Same as isChecked, so a PARTIAL node counts as not selected.
   */
  public boolean isSelected() {
    return isChecked();
  }
}

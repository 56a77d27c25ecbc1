package unnamed;

/**
 * A node as the check-box tree shows it: a title, a description and a check box.
 */
public interface CheckBoxTreeNode extends TreeNode {

  String getTitle();

  String getDescription();

  default boolean isChecked() {
    return getState().isChecked();
  }
}

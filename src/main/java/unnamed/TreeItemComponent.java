package unnamed;

/**
 * The row of a node in the check-box tree.
 */
public interface TreeItemComponent {

  /**
   * Sets whether the row's check box shows as checked.
   */
  void setChecked(boolean checked);

  void setItemBackground(java.awt.Color color);

  void setItemForeground(java.awt.Color color);

  void requestFocus();
}

package unnamed;

/**
 * A node of a check-tree model, known by its label.
 */
public interface CheckTreeNode extends CheckBoxTreeNode {

  String getLabel();
}

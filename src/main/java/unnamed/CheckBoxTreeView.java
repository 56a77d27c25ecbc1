package unnamed;

import java.awt.ItemSelectable;

/**
 * A view of a check-box tree model; its item events name the node clicked.
 */
public interface CheckBoxTreeView extends ItemSelectable {

  void setModel(CheckBoxTreeModel model);
}

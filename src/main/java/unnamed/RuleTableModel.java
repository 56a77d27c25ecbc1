/*
 * Table model whose first two columns get localized rule and id headers, with an empty header for
 * any other column; column 0 is read-only and every later column can be edited.
 */
package unnamed;

import com.zerog.util.IAResourceBundle;

import javax.swing.table.DefaultTableModel;

public class RuleTableModel extends DefaultTableModel {
  public RuleTableModel() {
  }

  public RuleTableModel(int rowCount, int columnCount) {
    super(rowCount, columnCount);
  }

  @Override
  public String getColumnName(int column) {
    if (column == 0) {
      return IAResourceBundle.getValue("Designer.Customizer.RulesContainer.tableRule");
    } else if (column == 1) {
      return IAResourceBundle.getValue("Designer.Customizer.RulesContainer.tableID");
    } else {
      return "";
    }
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    // Column 0 holds the rule object itself, so in-place edits can only reach the id column.
    if (column < 1) {
      return false;
    } else {
      return true;
    }
  }
}

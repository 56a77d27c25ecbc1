/*
 * Swing editor for the rules of one InstallPiece: a two-column table lists each non-tag rule and
 * its id, a text field holds the expression over those ids, and a card area shows a dashboard for
 * the selected row. setInstallPiece picks the piece and calls refresh to rebuild the table and the
 * expression from it; installPiece is null until then, so it must come first. Add and remove
 * update the piece, the rows and the expression together, then notify the installer's property
 * change manager. Editing an id cell renames the rule and rewrites that id in the expression.
 */
package unnamed;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.PropertyChangeManager;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.customizers.RNone;
import com.zerog.ia.designer.customizers.RNotSupported;
import com.zerog.ia.designer.customizers.RReadOnly;
import com.zerog.ia.designer.customizers.RuleDashboard;
import com.zerog.ia.designer.customizers.TActions;
import com.zerog.ia.designer.customizers.TInstallTree;
import com.zerog.ia.designer.customizers.TInstaller;
import com.zerog.ia.designer.util.DesignerClassProvider;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.rules.RunningModeChk;
import com.zerog.ia.installer.rules.TagChk;
import com.zerog.ia.installer.rules.operators.RuleEvaluationUtility;
import com.zerog.ia.installer.rules.operators.RuleValidationException;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class RulesContainerPanel extends GridBagPanel implements ActionListener, ListSelectionListener, TextActionListener, TableModelListener {
  /**
   * Outer card container: "NotSupported" for pieces without rule support, "RulePanel" for the
   * editor itself.
   */
  private JPanel cardPanel;
  private GridBagPanel rulePanel;
  private CardLayout cardLayout;
  /**
   * Card container for the lower area: a "NoRule" placeholder plus a dashboard added under each
   * selected rule's class name.
   */
  private JPanel detailPanel;
  private JPanel buttonPanel;
  private GridBagPanel expressionPanel;
  private JButton addButton;
  private JButton removeButton;
  private JButton validateButton;
  private JButton clearButton;
  private CardLayout detailLayout;
  private JComponent customizer;
  /**
   * Tree of the enclosing TaskCustomizer, repainted after rules are added or removed; stays null
   * for any other customizer.
   */
  private Container tree;
  private InstallPiece installPiece;
  /**
   * Set to true only by the catch-all in addRuleByClass.
   */
  private boolean dirty = false;
  private JLabel expressionLabel;
  private FilteredTextField expressionField;
  private JTable ruleTable;
  private JScrollPane tableScrollPane;
  private ListSelectionModel selectionModel;
  
  /**
   * The order of the three setup calls matters: createTable runs inside initPanels, and
   * addListeners needs the table and buttons made there, so listeners are attached only once all
   * components exist.
   */
  public RulesContainerPanel(JComponent customizer) {
    this.customizer = customizer;
    if (customizer instanceof TaskCustomizer) {
      this.tree = ((TaskCustomizer)customizer).getTree();
    }

    this.initPanels();
    this.layoutComponents();
    this.addListeners();
    ComponentNormalizer.normalizeAll(this);
  }

  private void initPanels() {
    this.setForeground(Color.black);
    this.setBackground(this.customizer.getBackground());
    this.setFont(DesignerFonts.baseFont);
    this.cardPanel = new JPanel();
    this.rulePanel = new GridBagPanel() {
      @Override
      public void normalize() {
        // Takes the parent's background when normalized, so the editor card matches whatever holds
        // it.
        this.setBackground(this.getParent().getBackground());
      }
    };
    this.cardPanel.setLayout(this.cardLayout = new CardLayout());
    this.cardPanel.add("NotSupported", new RNotSupported());
    this.cardPanel.add("RulePanel", this.rulePanel);
    this.cardLayout.show(this.cardPanel, "RulePanel");
    this.createDetailPanel();
    this.detailPanel.add("NoRule", new RNone());
    this.detailLayout.show(this.detailPanel, "NoRule");
    this.buttonPanel = this.createButtonPanel();
    this.expressionPanel = this.createExpressionPanel();
    // Add and remove start disabled until setInstallPiece knows whether the piece is editable;
    // validate and clear are never disabled here.
    this.setButtonsEnabled(false);
  }

  private void layoutComponents() {
    int column = 0;
    int row = 2;
    // The expression panel and the button column share row 0, with the expression panel taking all
    // spare width; the detail panel starts at row 2 and takes the rest in both directions.
    this.rulePanel.add(this.expressionPanel, column++, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 1, 0, 5), GridBagConstraints.LINE_START, 1.0D, 0.0D);
    this.rulePanel.add(this.buttonPanel, column++, 0, 1, 1, GridBagConstraints.NONE, new Insets(4, 3, 0, 3), GridBagConstraints.LINE_END, 0.0D, 0.0D);
    this.rulePanel.add(this.detailPanel, 0, row++, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, GridBagConstraints.BOTH, new Insets(2, 1, 0, 1), GridBagConstraints.CENTER, 1.0D, 1.0D);
    this.add(this.cardPanel, 0, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1.0D, 1.0D);
  }

  private void addListeners() {
    this.selectionModel = this.ruleTable.getSelectionModel();
    this.selectionModel.addListSelectionListener(this);
    this.addButton.addActionListener(this);
    this.removeButton.addActionListener(this);
    this.validateButton.addActionListener(this);
    this.clearButton.addActionListener(this);
    this.expressionField.addTextActionListener(this);
    this.ruleTable.getModel().addTableModelListener(this);
  }

  private JPanel createButtonPanel() {
    JPanel panel = new JPanel();
    this.addButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.RulesContainer.addRule"));
    this.removeButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.RulesContainer.removeRule"));
    this.validateButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.RulesContainer.validateRuleExpression"));
    this.clearButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.RulesContainer.clearRuleExpression"));
    panel.setLayout(new GridLayout(4, 1, 0, 12));
    panel.setFont(DesignerFonts.smallFont);
    panel.add(this.addButton);
    panel.add(this.removeButton);
    panel.add(this.validateButton);
    panel.add(this.clearButton);
    return panel;
  }

  private GridBagPanel createExpressionPanel() {
    GridBagPanel panel = new GridBagPanel();
    panel.setBackground(DesignerColors.getPanelBackground());
    this.expressionLabel = new JLabel(IAResourceBundle.getValue("Designer.Customizer.RulesContainer.ruleExpressionLabel"));
    this.expressionField = new FilteredTextField(1);
    // createTable must run before the scroll pane is added below, since it creates both the table
    // and tableScrollPane.
    this.createTable();
    int row = 0;
    panel.add(this.expressionLabel, 0, row++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0), GridBagConstraints.LINE_START, 1.0D, 0.0D);
    panel.add(this.expressionField, 0, row++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0), GridBagConstraints.LINE_START, 1.0D, 0.0D);
    panel.add(this.tableScrollPane, 0, row++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.LAST_LINE_START, 1.0D, 1.0D);
    return panel;
  }

  private void createDetailPanel() {
    this.detailPanel = new JPanel();
    this.detailPanel.setLayout(this.detailLayout = new CardLayout());
  }

  /**
   * Touches only add and remove; validate and clear keep their state.
   */
  private void setButtonsEnabled(boolean enabled) {
    this.addButton.setEnabled(enabled);
    this.removeButton.setEnabled(enabled);
  }

  /**
   * A read-only piece gets a read-only dashboard whatever the rule class; otherwise the class
   * provider supplies the customizer for that class, cast to RuleDashboard.
   */
  private RuleDashboard getRuleDashboard(Class ruleClass) {
    return this.installPiece.isReadOnly() ? new RReadOnly() : (RuleDashboard)DesignerClassProvider.getInstance().getCustomizer(this, ruleClass);
  }

  /**
   * A piece without rule support only flips to the NotSupported card, leaving the previous
   * installPiece and table in place. Null, or any object that is not an InstallPiece, falls back
   * to a new FileAction with add and remove disabled, so the rest of the panel still has a piece
   * to read.
   */
  public void setInstallPiece(Object object) {
    if (object != null && object instanceof InstallPiece && !((InstallPiece)object).supportsRules()) {
      this.cardLayout.show(this.cardPanel, "NotSupported");
    } else {
      this.cardLayout.show(this.cardPanel, "RulePanel");
      if (object != null && object instanceof InstallPiece) {
        this.installPiece = (InstallPiece)object;
        this.setButtonsEnabled(!this.installPiece.isReadOnly());
      } else {
        this.installPiece = new FileAction();
        this.setButtonsEnabled(false);
      }

      this.refresh();
    }
  }

  /**
   * Rows are cleared straight in the model's data vector, which sends no event by itself, so the
   * structure and data change events are fired to make the table drop them before refilling.
   */
  public void refresh() {
    ((RuleTableModel)this.ruleTable.getModel()).getDataVector().removeAllElements();
    ((RuleTableModel)this.ruleTable.getModel()).fireTableStructureChanged();
    ((RuleTableModel)this.ruleTable.getModel()).fireTableDataChanged();
    this.ruleTable.repaint();

    Enumeration rules = this.installPiece.getRules();
    if (rules != null) {
      while(rules.hasMoreElements()) {
        Rule rule = (Rule)rules.nextElement();
        boolean shown = false;
        // tag rules are not listed in the table
        if (!(rule instanceof TagChk)) {
          shown = true;
        }

        if (shown) {
          // Column 0 holds the rule object and column 1 its id; removeRule, showSelectedRule and
          // tableChanged read the rule back from column 0.
          Vector row = new Vector();
          row.add(rule);
          row.add(rule.getRuleId());
          ((RuleTableModel)this.ruleTable.getModel()).insertRow(((RuleTableModel)this.ruleTable.getModel()).getRowCount(), row);
        }
      }
    }

    ((RuleTableModel)this.ruleTable.getModel()).fireTableStructureChanged();
    ((RuleTableModel)this.ruleTable.getModel()).fireTableDataChanged();
    this.expressionField.setText(this.installPiece.getRuleExpression());
    this.ruleTable.repaint();
    // An exception counts as invalid and its message goes into the label; a false return also
    // counts as invalid but leaves the message empty, giving a label that ends in " ()".
    String message = "";
    boolean valid;
    try {
      valid = RuleEvaluationUtility.validateRulesExpression(this.installPiece, true);
    } catch (RuleValidationException e) {
      message = e.getMessage();
      valid = false;
    }

    // Valid and empty shows the bare label, while valid and non-empty adds the localized valid
    // note; both use black, and invalid uses the error colour.
    if (valid) {
      if ("".equals(this.expressionField.getText())) {
        this.expressionLabel.setText(IAResourceBundle.getValue("Designer.Customizer.RulesContainer.ruleExpressionLabel"));
      } else {
        this.expressionLabel.setText(IAResourceBundle.getValue("Designer.Customizer.RulesContainer.ruleExpressionLabel") + " (" + IAResourceBundle.getValue("Designer.rules.new.container.validation.valid") + ")");
      }

      this.expressionLabel.setForeground(Color.black);
    } else {
      this.expressionLabel.setText(IAResourceBundle.getValue("Designer.Customizer.RulesContainer.ruleExpressionLabel") + " (" + message + ")");
      this.expressionLabel.setForeground(StatusColors.getErrorColor());
    }

    // Selecting row 0 triggers valueChanged and so shows that rule's dashboard; on an empty table
    // selectRow does nothing.
    this.selectRow(0);
  }

  private void addRule() {
    RuleChooserDialog dialog;
    // A customizer whose grandparent is a TInstaller or TInstallTree offers the classes from
    // getRuleClassesVector(RunningModeChk.class); everywhere else uses getRuleClassesVector() with
    // no argument.
    if (this.customizer.getParent().getParent() instanceof TInstaller || this.customizer.getParent().getParent() instanceof TInstallTree) {
      dialog = new RuleChooserDialog(GuiUtil.findFrame(this), IAResourceBundle.getValue("Designer.Customizer.RulesContainer.chooseRule"), DesignerClassProvider.getInstance().getRuleClassesVector(RunningModeChk.class), this.installPiece);
    } else {
      dialog = new RuleChooserDialog(GuiUtil.findFrame(this), IAResourceBundle.getValue("Designer.Customizer.RulesContainer.chooseRule"), DesignerClassProvider.getInstance().getRuleClassesVector(), this.installPiece);
    }

    dialog.setVisible(true);
    // The choice is read right after setVisible returns; an unconfirmed dialog or a null class
    // name adds nothing, though the tree is still repainted.
    if (dialog.isConfirmed()) {
      String className = dialog.getSelectedClassName();
      if (className != null) {
        this.addRuleByClass(className);
      }
    }

    if (this.tree != null) {
      this.tree.repaint();
    }

  }

  private void removeRule() {
    // With no selected row nothing is removed, but the events, the repaint and the empty-table
    // reset below still run.
    int selectedRow = this.ruleTable.getSelectedRow();
    String expression = "";
    Rule rule = null;
    if (selectedRow > -1) {
      rule = (Rule)this.ruleTable.getValueAt(selectedRow, 0);
    }

    if (rule != null) {
      // The rule leaves the piece first, then its id leaves the expression text.
      this.installPiece.removeRule(rule);
      // The id goes from the expression as a whole name, with the "!" and the joiner that went
      // with it; other ids that contain it stay whole.
      this.expressionField.setText(ZGUtil.reconstructRuleExpression(this.expressionField.getText(), rule.getRuleId()));
      expression = this.expressionField.getText().trim();

      // strip operators left dangling after the rule id was removed
      for(; expression.startsWith("&&") || expression.startsWith("||"); expression = expression.substring(2).trim()) {
      }

      // Trailing "&&", "||" and "!" are cut in turn, and the outer loop repeats because one cut
      // can expose another: "a && !" loses "!" to become "a &&", then the next pass leaves "a".
      while(expression.endsWith("&&") || expression.endsWith("||") || expression.endsWith("!")) {
        while(expression.endsWith("&&")) {
          expression = expression.substring(0, expression.lastIndexOf("&&")).trim();
        }

        while(expression.endsWith("||")) {
          expression = expression.substring(0, expression.lastIndexOf("||")).trim();
        }

        while(expression.endsWith("!")) {
          expression = expression.substring(0, expression.lastIndexOf("!")).trim();
        }
      }

      this.expressionField.setText(expression.trim());
      // The cleaned text is stored on the piece, and the property change sourced from the piece
      // tells the installer's manager that the piece changed.
      this.installPiece.setRuleExpression(this.expressionField.getText());
      ((PropertyChangeManager)this.installPiece.getInstaller().getPropertyChangeManager()).propertyChange(new PropertyChangeEvent(this.installPiece, null, null, null));
      ((RuleTableModel)this.ruleTable.getModel()).removeRow(selectedRow);
      // Moves the selection to the row above; removing row 0 passes -1, which selectRow ignores.
      this.selectRow(selectedRow - 1);
      if (this.tree != null) {
        this.tree.repaint();
      }
    }

    ((RuleTableModel)this.ruleTable.getModel()).fireTableStructureChanged();
    ((RuleTableModel)this.ruleTable.getModel()).fireTableDataChanged();
    this.ruleTable.repaint();
    // With the last row gone, the expression is emptied in the field, the label and the piece,
    // whatever text was left.
    if (this.ruleTable.getModel().getRowCount() == 0) {
      this.expressionField.setText("");
      this.expressionLabel.setText(IAResourceBundle.getValue("Designer.Customizer.RulesContainer.ruleExpressionLabel"));
      this.installPiece.setRuleExpression("");
    }

  }

  public void selectRow(int row) {
    // Negative rows and an empty table are ignored, so callers can pass selectedRow - 1 or
    // getRowCount() - 1 without checking.
    if (row > -1 && this.ruleTable.getModel().getRowCount() > 0) {
      this.ruleTable.setRowSelectionInterval(row, row);
    }

  }

  public Rule getSelectedRule() {
    Rule rule = null;
    int selectedRow = this.ruleTable.getSelectedRow();
    if (selectedRow > -1) {
      rule = (Rule)this.ruleTable.getValueAt(selectedRow, 0);
    }

    return rule;
  }

  public void showSelectedRule() {
    int selectedRow = this.ruleTable.getSelectedRow();
    if (selectedRow < 0) {
      this.detailLayout.show(this.detailPanel, "NoRule");
      this.removeButton.setEnabled(false);
    } else {
      Rule rule = (Rule)this.ruleTable.getModel().getValueAt(selectedRow, 0);
      if (rule != null) {
        // A new dashboard is built on every selection, bound to the rule with setObject, and added
        // under the rule's class name so the card layout can show it by that name.
        RuleDashboard dashboard = this.getRuleDashboard(rule.getClass());
        dashboard.setObject(rule);
        this.detailPanel.add(rule.getClass().getName(), dashboard);
        ComponentNormalizer.normalizeAll(this.detailPanel);
        this.detailLayout.show(this.detailPanel, rule.getClass().getName());
        // Remove is enabled only for a selected rule on an editable piece.
        this.removeButton.setEnabled(!this.installPiece.isReadOnly());
      } else {
        this.detailLayout.show(this.detailPanel, "NoRule");
        this.removeButton.setEnabled(false);
      }
    }

  }

  public void selectLastRow() {
    this.selectRow(((RuleTableModel)this.ruleTable.getModel()).getRowCount() - 1);
  }

  public void addRuleByClass(String className) {
    try {
      // The class needs an accessible no-argument constructor; Class.newInstance rethrows anything
      // that constructor throws, so the catch-all below sees it.
      Rule rule = (Rule)Class.forName(className).newInstance();
      rule.generateAndSetRuleId();
      String ruleId = rule.getRuleId();
      Vector row = new Vector();
      row.add(rule);
      row.add(rule.getRuleId());
      ((RuleTableModel)this.ruleTable.getModel()).insertRow(((RuleTableModel)this.ruleTable.getModel()).getRowCount(), row);
      // The new id is joined with " && " when the field has text, or used alone otherwise: field
      // "r1" plus id "r2" gives "r1 && r2".
      if (this.expressionField.getText().length() > 0) {
        this.expressionField.setText(this.expressionField.getText() + " && " + ruleId);
      } else {
        this.expressionField.setText(this.expressionField.getText() + ruleId);
      }

      // The field text, not the piece's stored expression, becomes the new expression, so typing
      // in the field that no text action has saved yet is kept.
      this.installPiece.addRule(rule);
      this.installPiece.setRuleExpression(this.expressionField.getText());
      // Writing back the id read before addRule keeps the rule's id matching the row and the
      // expression.
      rule.setRuleId(ruleId);
      ((PropertyChangeManager)this.installPiece.getInstaller().getPropertyChangeManager()).propertyChange(new PropertyChangeEvent(this.installPiece, null, null, null));
      ((RuleTableModel)this.ruleTable.getModel()).fireTableStructureChanged();
      ((RuleTableModel)this.ruleTable.getModel()).fireTableDataChanged();
      this.ruleTable.repaint();
      this.selectLastRow();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (Throwable e) {
      // Only this catch-all marks the panel dirty; the three reflection failures above are just
      // printed.
      this.setDirty(true);
      e.printStackTrace();
    }

    this.repaint();
  }

  private void setDirty(boolean dirty) {
    this.dirty = dirty;
  }

  /**
   * Add and remove delegate to their own methods, while validate and clear update the label in
   * place; the edit-menu and rollback steps after the branches run for every source.
   */
  public void actionPerformed(ActionEvent event) {
    Component source = (Component)event.getSource();
    if (source == this.addButton) {
      this.addRule();
    } else if (source == this.removeButton) {
      this.removeRule();
    } else {
      boolean valid;
      String message;
      if (source == this.validateButton) {
        // Same validation and label logic as refresh, without reloading the table.
        valid = true;
        message = "";

        try {
          valid = RuleEvaluationUtility.validateRulesExpression(this.installPiece, true);
        } catch (RuleValidationException e) {
          message = e.getMessage();
          valid = false;
        }

        if (valid) {
          if ("".equals(this.expressionField.getText())) {
            this.expressionLabel.setText(IAResourceBundle.getValue("Designer.Customizer.RulesContainer.ruleExpressionLabel"));
          } else {
            this.expressionLabel.setText(IAResourceBundle.getValue("Designer.Customizer.RulesContainer.ruleExpressionLabel") + " (" + IAResourceBundle.getValue("Designer.rules.new.container.validation.valid") + ")");
          }

          this.expressionLabel.setForeground(Color.black);
        } else {
          this.expressionLabel.setText(IAResourceBundle.getValue("Designer.Customizer.RulesContainer.ruleExpressionLabel") + " (" + message + ")");
          this.expressionLabel.setForeground(StatusColors.getErrorColor());
        }
      } else if (source == this.clearButton) {
        // Clear empties the expression in the field, the label and the piece, but keeps every rule
        // in the table.
        this.expressionField.setText("");
        this.expressionLabel.setText(IAResourceBundle.getValue("Designer.Customizer.RulesContainer.ruleExpressionLabel"));
        this.expressionLabel.setForeground(Color.black);
        this.installPiece.setRuleExpression("");
      }
    }

    // The host frame's edit menu is enabled only while the table has rows.
    Frame frame = GuiUtil.findFrame(this);
    if (frame instanceof DesignerHost) {
      ((DesignerHost)frame).enableEditMenu(this.ruleTable.getModel().getRowCount() > 0);
    }
    
    if (this.customizer instanceof TActions) {

        TActions tAction = (TActions)this.customizer;

        // For an actions customizer, the rollback container is told about this piece, keyed by its
        // hash code, but only when the piece has a visual parent.
        if (this.installPiece.visualParent != null) {

            tAction.rollbackContainer.rollbackStateSelected(this.installPiece, this.installPiece.hashCode());
        }
    }

  }

  public void valueChanged(ListSelectionEvent event) {
    if (event.getSource() == this.selectionModel) {
      this.showSelectedRule();
    }

  }

  private void createTable() {
    // Starts empty with two columns, matching the rule-and-id rows built by refresh and
    // addRuleByClass.
    RuleTableModel model = new RuleTableModel(0, 2);
    this.ruleTable = new JTable(model) {
      @Override
      public void configureEnclosingScrollPane() {
        // After the default setup, the enclosing scroll pane gets an etched border, but only when
        // the table is the view of that pane's viewport.
        super.configureEnclosingScrollPane();
        Container parent = this.getParent();
        if (parent instanceof JViewport) {
          parent = parent.getParent();
          if (!(parent instanceof JScrollPane)) {
            return;
          }

          JScrollPane pane = (JScrollPane)parent;
          JViewport viewport = pane.getViewport();
          if (viewport == null || viewport.getView() != this) {
            return;
          }

          pane.setBorder(new EtchedBorder());
        }

      }
    };
    this.ruleTable.setColumnSelectionAllowed(false);
    this.ruleTable.setRowSelectionAllowed(true);
    // Single selection keeps one selected rule matching one detail dashboard.
    this.ruleTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.ruleTable.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Asks for a 500 by 65 pixel viewport, with the vertical scroll bar always shown.
    this.ruleTable.setPreferredScrollableViewportSize(new Dimension(500, 65));
    this.tableScrollPane = new JScrollPane(this.ruleTable);
    this.tableScrollPane.getViewport().setBackground(Color.white);
    this.tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
  }

  public void textActionPerformed(TextActionEvent event) {
    // The piece's expression follows the field only on its text action; add, remove and clear
    // write the piece directly.
    if (event.getSource() == this.expressionField) {
      this.installPiece.setRuleExpression(this.expressionField.getText());
    }

  }

  public void tableChanged(TableModelEvent event) {
    // Inserts and deletes fired by this panel never reach the rename logic.
    if (event.getType() == TableModelEvent.UPDATE) {
      int row = event.getFirstRow();
      int column = event.getColumn();
      // Only edits to column 1 rename a rule; column 0 is not editable in RuleTableModel.
      if (column == 1) {
        TableModel model = this.ruleTable.getModel();
        Rule rule = (Rule)model.getValueAt(row, 0);
        String oldId = rule.getRuleId();
        String newId = (String)model.getValueAt(row, 1);
        if (newId.equals("")) {
          JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.Customizer.RulesContainer.emptyIdMessage"));
          newId = oldId;
          // Writing oldId back fires a nested UPDATE for this cell; the rule still has oldId at
          // that point, so the nested pass sees the same id on both sides and changes nothing.
          model.setValueAt(oldId, row, column);
        }

        // ids must not contain characters used by the rule expression syntax
        if (newId.indexOf("&") > -1 || newId.indexOf("|") > -1 || newId.indexOf("!") > -1 || newId.indexOf("(") > -1 || newId.indexOf(")") > -1) {
          JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.Customizer.RulesContainer.invalidChars"));
          newId = oldId;
          model.setValueAt(oldId, row, column);
        }

        // After a refusal newId equals oldId, so the steps below rewrite the same id and change
        // nothing.
        rule.setRuleId(newId);
        // An empty expression has nothing to rename; otherwise each oldId in it becomes newId, so
        // renaming r1 to start turns "r1 && r2" into "start && r2", and the field is reloaded from
        // the piece.
        if (this.installPiece.getRuleExpression().length() > 0) {
          this.installPiece.setRuleExpression(ZGUtil.replaceAll(this.installPiece.getRuleExpression(), oldId, newId, true));
          this.expressionField.setText(this.installPiece.getRuleExpression());
        }
      }
    }

  }
}

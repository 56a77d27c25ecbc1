/*
 * Wraps a JList over a DefaultListModel in a scroll pane and exposes list-style item, selection
 * and listener methods that delegate to those two. Selection changes from the inner list reach
 * valueChanged, which re-sends them to this component's own selection listeners with this as
 * source, and to item listeners. Clicks go to action listeners, or to double-click listeners on a
 * second click. Font, foreground and background setters are redirected to the inner list, while
 * the pane's own colors follow ColorScheme through super calls. initList builds the model and list
 * inside each constructor.
 */
package unnamed;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Font;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectableList extends JScrollPane implements ListSelectionListener, Normalizable, SelectableComponent, ItemSelectable {
    public JList list;
    /**
     * Created on first add; duplicates are refused and listeners are called in registration order.
     */
    public Vector selectionListeners;
    public Vector doubleClickListeners;
    /**
     * AWTEventMulticaster chain, null while there are no item listeners.
     */
    public ItemListener itemListener;
    public ActionListener actionListener = null;
    public DefaultListModel listModel;
    public Vector initialItems;
    public Object[] initialObjects;
    private static final Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
    /**
     * One JTextField border, created at class load and shared by every list, gives the pane a
     * text-field look.
     */
    private static final Border textFieldBorder = new JTextField().getBorder();
    private boolean fontSet = false;
    /**
     * Once true, updateColors leaves the pane's colors alone.
     */
    private boolean foregroundSet = false;
    private boolean backgroundSet = false;

    public SelectableList() {
        super(VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.initList();
    }

    public SelectableList(Object[] objects) {
        super(VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.initialObjects = objects;
        this.initList();
    }

    public void setVisibleRowCount(int row) {
        this.list.setVisibleRowCount(row);
    }

    /**
     * True allows several separate ranges to be selected; false allows only one item.
     */
    public void setMultipleSelection(boolean b) {
        if (b) {
            this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        } else {
            this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
    }

    public void clearSelection() {
        this.list.clearSelection();
    }

    public void setSelectionMode(int i) {
        this.list.setSelectionMode(i);
    }

    public int getItemCount() {
        return this.listModel.getSize();
    }

    /**
     * Returns a new array, so changing it does not change the list; an empty list gives length 0.
     */
    public Object[] getItems() {
        Object[] ia = new Object[this.listModel.getSize()];
        this.listModel.copyInto(ia);
        return ia;
    }

    public void addItem(Object o) {
        this.listModel.addElement(o);
    }

    /**
     * Removes only the first equal element and does nothing if none matches.
     */
    public void removeItem(Object o) {
        this.listModel.removeElement(o);
    }

    public void removeAllItems() {
        this.listModel.removeAllElements();
    }

    public Object getItemAt(int i) {
        return this.listModel.getElementAt(i);
    }

    public int indexOfItem(Object o) {
        return this.listModel.indexOf(o);
    }

    public void setCellRenderer(ListCellRenderer renderer) {
        this.list.setCellRenderer(renderer);
    }

    /**
     * Replaces the whole contents; a null array throws only after the list has already been
     * cleared.
     */
    public void setItems(Object[] ia) {
        this.listModel.removeAllElements();
        for (int i = 0; i < ia.length; i++) {
            this.listModel.addElement(ia[i]);
        }
    }

    public void setItemsFromVector(Vector v) {
        this.listModel.removeAllElements();
        for (int i = 0; i < v.size(); i++) {
            this.listModel.addElement(v.elementAt(i));
        }
    }

    /**
     * Also scrolls so the index is visible.
     */
    public void setSelectedIndex(int i) {
        this.list.setSelectedIndex(i);
        this.list.ensureIndexIsVisible(i);
    }

    public void addSelectionInterval(int start, int end) {
        this.list.addSelectionInterval(start, end);
    }

    public void removeSelectionInterval(int start, int end) {
        this.list.removeSelectionInterval(start, end);
    }

    public int getSelectedIndex() {
        return this.list.getSelectedIndex();
    }

    public void setSelectedIndices(int[] ia) {
        this.list.setSelectedIndices(ia);
    }

    public int[] getSelectedIndices() {
        return this.list.getSelectedIndices();
    }

    public boolean isIndexSelected(int i) {
        return this.list.isSelectedIndex(i);
    }

    /**
     * Selects by equality and scrolls to the match.
     */
    public void setSelectedItem(Object o) {
        this.list.setSelectedValue(o, true);
    }

    public Object getSelectedItem() {
        return this.list.getSelectedValue();
    }

    public Object[] getSelectedObjects() {
        return this.list.getSelectedValues();
    }

    /**
     * Listeners registered here receive events whose source is this SelectableList, not the inner
     * JList.
     */
    public synchronized void addSelectionListener(ListSelectionListener l) {
        if (this.selectionListeners == null) {
            this.selectionListeners = new Vector();
        }
        if (!this.selectionListeners.contains(l)) {
            this.selectionListeners.addElement(l);
        }
    }

    public synchronized void addDoubleClickListener(DoubleClickListener l) {
        if (this.doubleClickListeners == null) {
            this.doubleClickListeners = new Vector();
        }
        if (!this.doubleClickListeners.contains(l)) {
            this.doubleClickListeners.addElement(l);
        }
    }

    public synchronized void removeDoubleClickListener(DoubleClickListener l) {
        if (this.doubleClickListeners != null) {
            this.doubleClickListeners.removeElement(l);
        }
    }

    /**
     * Chaining does not deduplicate, so adding the same listener twice makes it hear each event
     * twice.
     */
    public void addItemListener(ItemListener l) {
        this.itemListener = AWTEventMulticaster.add(this.itemListener, l);
    }

    public void removeItemListener(ItemListener l) {
        this.itemListener = AWTEventMulticaster.remove(this.itemListener, l);
    }

    public synchronized void addActionListener(ActionListener l) {
        this.actionListener = AWTEventMulticaster.add(this.actionListener, l);
    }

    private void fireSelectionChanged(ListSelectionEvent e) {
        if (this.selectionListeners != null) {
            for (int i = 0; i < this.selectionListeners.size(); i++) {
                ((ListSelectionListener) this.selectionListeners.elementAt(i)).valueChanged(e);
            }
        }
    }

    private void fireDoubleClick(DoubleClickEvent e) {
        if (this.doubleClickListeners != null) {
            for (int i = 0; i < this.doubleClickListeners.size(); i++) {
                ((DoubleClickListener) this.doubleClickListeners.elementAt(i)).mouseDoubleClicked(e);
            }
        }
    }

    private void fireAction(ActionEvent e) {
        if (this.actionListener != null) {
            this.actionListener.actionPerformed(e);
        }
    }

    /**
     * Keeps the inner event's index range and adjusting flag but swaps in this component as
     * source. The item event always reports SELECTED with this list as the item, including for
     * deselections and while the selection is still adjusting.
     */
    public void valueChanged(ListSelectionEvent e) {
        this.fireSelectionChanged(new ListSelectionEvent(this, e.getFirstIndex(), e.getLastIndex(), e.getValueIsAdjusting()));
        if (this.itemListener != null) {
            this.itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED));
        }
    }

    public void setToolTipText(String tip) {
        super.setToolTipText(tip);
        this.list.setToolTipText(tip);
    }

    public void scrollToIndex(int index) {
        this.list.ensureIndexIsVisible(index);
    }

    /**
     * Enables both the pane and the inner list, then recolors the pane.
     */
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        this.list.setEnabled(b);
        this.updateColors(b);
    }

    /**
     * Uses the super setters because this class's own setBackground and setForeground go to the
     * inner list. Only foregroundSet gates this, so a background set through setBackground does
     * not stop the recoloring.
     */
    private void updateColors(boolean b) {
        if (!this.foregroundSet) {
            if (b) {
                super.setBackground(ColorScheme.getTextBackground());
                super.setForeground(ColorScheme.getTextForeground());
            } else {
                super.setBackground(ColorScheme.getDisabledTextBackground());
                super.setForeground(ColorScheme.getDisabledTextForeground());
            }
        }
    }

    private void initList() {
        if (this.listModel == null) {
            this.listModel = new DefaultListModel();
        }
        int i;
        // Any initialItems are appended first and initialObjects after them; a null source adds
        // nothing.
        if (this.initialItems != null) {
            for (i = 0; i < this.initialItems.size(); i++) {
                this.listModel.addElement(this.initialItems.elementAt(i));
            }
        }
        if (this.initialObjects != null) {
            for (i = 0; i < this.initialObjects.length; i++) {
                this.listModel.addElement(this.initialObjects[i]);
            }
        }
        // Single selection by default; setMultipleSelection or setSelectionMode can change it.
        this.list = new JList(this.listModel);
        this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With alternate borders the text-field border moves from the pane to the viewport, so it
        // surrounds the list area only.
        if (!GuiUtil.alternateBorders) {
            this.setBorder(SelectableList.textFieldBorder);
        } else {
            this.setBorder(SelectableList.emptyBorder);
            this.setViewportBorder(SelectableList.textFieldBorder);
        }
        this.getViewport().setView(this.list);
        // The super setters color the pane itself; the overrides below would color only the list.
        super.setBackground(ColorScheme.getTextBackground());
        super.setForeground(ColorScheme.getTextForeground());
        this.list.addListSelectionListener(this);
        this.list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double click is preceded by a one-click event, so action listeners hear its
                // first click; click counts of 3 or more fire an action too.
                if (e.getClickCount() == 2) {
                    fireDoubleClick(new DoubleClickEvent(SelectableList.this));
                } else {
                    fireAction(new ActionEvent(SelectableList.this, 0, "Click"));
                }
            }
        });
    }

    /**
     * During superclass construction the list is still null, so such calls neither reach a list
     * nor mark the font as set.
     */
    public void setFont(Font f) {
        super.setFont(f);
        if (this.list != null) {
            this.fontSet = true;
            this.list.setFont(f);
        }
    }

    /**
     * Needs a parent; the pane and the list both take the parent's font unless setFont ran after
     * the list was built.
     */
    public void normalize() {
        if (!this.fontSet) {
            super.setFont(this.getParent().getFont());
            this.list.setFont(this.getParent().getFont());
        }
    }

    /**
     * The pane's own foreground is not changed here, and calls made before the list exists are
     * dropped.
     */
    public void setForeground(Color fg) {
        if (this.list != null) {
            this.foregroundSet = true;
            this.list.setForeground(fg);
        }
    }

    /**
     * Only the inner list changes; the pane keeps the colors set through super in initList and
     * updateColors. Calls made before the list exists are dropped.
     */
    public void setBackground(Color c) {
        if (this.list != null) {
            this.backgroundSet = true;
            this.list.setBackground(c);
        }
    }
}

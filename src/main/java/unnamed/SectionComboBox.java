/*
 * Combo box that mixes plain string items with header entries of the form "------ name ------",
 * which isSeparator recognises. SectionAwareRenderer draws headers through HeaderCellRenderer as
 * an etched line around the name. When a header is picked, actionPerformed moves the selection
 * back to lastSelectedIndex. Other picks update lastSelectedIndex and are passed as SELECTED
 * ItemEvents to the listeners kept in itemListener. replaceItems sets rebuilding, so
 * fireActionEvent stays silent while the model is emptied and refilled.
 */
package unnamed;

import com.zerog.util.ZGUtil;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;

/**
 * Combo box whose items may include section headers ("------ name ------"),
 * which are drawn as separators and cannot be selected.
 */
public class SectionComboBox extends JComboBox implements ChoiceControl, ChoiceWidget, ActionListener {
    /**
     * Listeners from addItemListener are chained here with AWTEventMulticaster instead of being
     * registered with JComboBox. They hear only the events actionPerformed builds.
     */
    public ItemListener itemListener = null;
    public DefaultComboBoxModel model;
    public Vector items;
    public Object [] itemArray;
    /**
     * Starts at 0, so picking a header before any other choice returns to the first item.
     */
    public int lastSelectedIndex = 0;
    public boolean rebuilding = false;
    private boolean fontSet = false;

    public SectionComboBox() {
        super();
        initModel();
    }

    /**
     * The array is stored before initModel because initModel reads itemArray to fill the model.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public SectionComboBox(Object [] items) {
        super();
        this.itemArray = items;
        this.initModel();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public SectionComboBox(Vector items) {
        super();
        this.items = items;
        this.initModel();
    }

    /**
     * Nothing is fired while replaceItems runs, so actionPerformed and the item listeners do not
     * see the intermediate selections.
     */
    public void fireActionEvent() {
        if (!rebuilding) {
            super.fireActionEvent();
        }
    }

    /**
     * Restoring the selection fires another action event through JComboBox, so this method runs
     * again for the restored item and notifies the listeners then.
     */
    public void actionPerformed(ActionEvent evt) {
        // a header was picked: go back to the previous selection
        if (isSeparator(getSelectedString())) {
            setSelectedIndex(lastSelectedIndex);
        } else {
            lastSelectedIndex = getSelectedIndex();
            if (itemListener != null) {
                itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED));
            }
        }
    }

    public void addItemListener(ItemListener il) {
        itemListener = AWTEventMulticaster.add(itemListener, il);
    }

    /**
     * "------ Fonts ------" and a bare "------" both count as headers; null and any string lacking
     * either dash run do not.
     */
    public boolean isSeparator(String s) {
        if (s != null && s.startsWith("------") && s.endsWith("------")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Refills the model in place; lastSelectedIndex is kept as it was, so it may point past the
     * end of a shorter list.
     */
    public synchronized void replaceItems(Vector items) {
        rebuilding = true;
        model.removeAllElements();
        for (int i = 0; i < items.size(); i++) {
            model.addElement(items.elementAt(i));
        }
        rebuilding = false;
    }

    public void selectItem(String item) {
        super.setSelectedItem(item);
    }

    public void setSelectedIndex(int index) {
        super.setSelectedIndex(index);
    }

    public void removeItemValue(String item) {
        super.removeItem(item);
    }

    public void setLastSelectedIndex(int index) {
        lastSelectedIndex = index;
    }

    /**
     * "Colors" becomes "------ Colors ------", which isSeparator accepts and HeaderCellRenderer
     * cuts back to "Colors" by dropping seven characters from each end.
     */
    public void addHeader(String s) {
        addItem("------ " + s + " " + "------");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void addItem(String s) {
        super.addItem(s);
    }

    public String getItem(int index) {
        String tmp = (String)getItemAt(index);
        if (tmp != null) {
            tmp = tmp.toString();
        }
        return tmp;
    }

    /**
     * A non-string selection, or none, gives null; isSeparator(null) is false, so actionPerformed
     * treats it as an ordinary choice.
     */
    public String getSelectedString() {
        Object o = getSelectedItem();
        if (o instanceof String) {
            return (String)o;
        } else {
            return null;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void initModel() {
        // An existing model is reused, and the vector items and then the array items are appended;
        // each constructor sets at most one of the two.
        if (model == null) {
            model = new DefaultComboBoxModel();
        }
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                model.addElement(items.elementAt(i));
            }
        }
        if (itemArray != null) {
            for (int i = 0; i < itemArray.length; i++) {
                model.addElement(itemArray[i]);
            }
        }
        setModel(model);
        setEditable(false);
        if (ZGUtil.MACOS || ZGUtil.MACOSX) {
            setOpaque(false);
        }

        setRenderer(new SectionAwareRenderer());
        addActionListener(this);
    }

    @Override
    public void setFont(Font f) {
        fontSet = true;
        super.setFont(f);
    }

    /**
     * Takes the parent's font unless a font was set explicitly.
     */
    public void normalize() {
        // getParent() is used directly, so this must run after the box has been added to a
        // container.
        if (fontSet == false) {
            super.setFont(getParent().getFont());
        }
    }

    public void setBackground(Color c) {
        // A non-null color makes the box non-opaque and a null color makes it opaque.
        setOpaque(c == null);
        super.setBackground(c);
    }


    class SectionAwareRenderer extends DefaultListCellRenderer {

        public HeaderCellRenderer headerCell;
        private boolean selected = false;

        public SectionAwareRenderer() {
            super();
            headerCell = new HeaderCellRenderer();
        }

        /**
         * Each header gets a new HeaderCellRenderer with the list's font. Other items use the
         * default rendering, with isSelected remembered for paintComponent.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            String label = value == null ? "" : value.toString();

            if (isSeparator(label)) {
                HeaderCellRenderer headerCell = new HeaderCellRenderer();
                headerCell.setFont(list.getFont());
                headerCell.setText(label);
                return headerCell;
            } else {
                selected = isSelected;
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                return this;
            }
        }

        /**
         * Only right-to-left text wider than the cell is drawn by hand, right-aligned at width
         * minus text width. For a cell 80 wide and text 120 wide it starts at x -40, so the start
         * of the text is cut off on the left. When selected, the cell is first filled with the
         * background that super set.
         */
        public void paintComponent(Graphics g) {
            // in right-to-left orientation, text wider than the cell is drawn right-aligned
            FontMetrics fm = g.getFontMetrics();
            int textWidth = SwingUtilities.computeStringWidth(fm, getText());
            if (getComponentOrientation() == ComponentOrientation.RIGHT_TO_LEFT && textWidth > getWidth()) {
                int height = g.getFontMetrics().getHeight();
                Color oldColor = g.getColor();

                if (selected) {
                    g.setColor(getBackground());
                    g.fillRect(0, 0, getWidth(), getHeight());
                    g.setColor(oldColor);
                }

                int xPos = getBounds().width - textWidth;

                g.drawString(getText(), xPos, height);
            } else {
                super.paintComponent(g);
            }
        }

        /**
         * In right-to-left orientation, text wider than the current cell width gives a preferred
         * width of 0, while the height is kept.
         */
        public Dimension getPreferredSize() {
            // in right-to-left orientation, text wider than the cell gets no preferred width
            Dimension d = super.getPreferredSize();
            FontMetrics fm = getFontMetrics(getFont());
            int textWidth = SwingUtilities.computeStringWidth(fm, getText());
            if (getComponentOrientation() == ComponentOrientation.RIGHT_TO_LEFT && textWidth > getWidth()) {
                d.width = (d.width - d.width);
            }
            return d;
        }

    }





    class HeaderCellRenderer extends DefaultListCellRenderer {

        /**
         * Fallbacks used until font metrics are available.
         */
        public int ascent = 10;
        public int textWidth = 0;
        public String label = "";
        public FontMetrics metrics = null;

        public HeaderCellRenderer() {
            super();
        }

        /**
         * Null, empty or bare "------" values become one space with no label. Any other value must
         * be in the full header form, and the label is what lies between its first and last seven
         * characters.
         */
        public void setText(String value) {
            if (value==null || value.equals("") || "------".equals(value)) {
                value = " ";
                label = "";
            } else {
                label = value.substring(7, value.length() - 7); // remove the "------ " and " ------" around the label
            }
            updateMetrics();
            super.setText(value);
        }

        public void setFont(Font f) {
            super.setFont(f);
            metrics = Toolkit.getDefaultToolkit().getFontMetrics(f);
        }

        /**
         * Metrics are fetched lazily from the current font if setFont never supplied them; width
         * and ascent are recomputed from the current label each time.
         */
        private void updateMetrics() {
            if (metrics == null && getFont() != null) {
                metrics = Toolkit.getDefaultToolkit().getFontMetrics(getFont());
            }
            if (metrics != null) {
                textWidth = metrics.stringWidth(label);
                ascent = metrics.getAscent();
            }
        }

        public Dimension getPreferredSize() {
            updateMetrics();
            // Adds room for the line stubs and padding: a label 40 wide with ascent 12 asks for
            // 66x16.
            return new Dimension(textWidth + 26, ascent + 4);
        }

        public Dimension getMinimumSize() {
            return getPreferredSize();
        }

        public Dimension getMaximumSize() {
            return getPreferredSize();
        }

        /**
         * With ascent 12 the baseline is 13 and the two lines are at y 7 and 8. The line runs from
         * 0 to 10, the label starts at x 13, and the line resumes at textWidth+15, e.g. 55 for a
         * 40-wide label. With no label it resumes at 10, so the line looks unbroken.
         */
        public void paintComponent(Graphics g) {
            updateMetrics();
            int dx = 10;
            if (textWidth != 0) {
                dx = textWidth + 15;
            }
            int w = getSize().width;
            int y = ascent + 1;
            int y1 = y / 2;
            y1++;
            int y2 = y1 + 1;


            // etched line, the label, then the rest of the line
            g.setFont(getFont());
            // Both colors come from the background: a darker shade for the line and text, and a
            // lighter one drawn one pixel lower for the etched effect.
            Color foreColor = getBackground().darker().darker();
            Color backColor = getBackground().brighter();
            g.setColor(foreColor);
            g.drawLine(0, y1, 10, y1);
            g.setColor(backColor);
            g.drawLine(0, y2, 10, y2);
            g.setColor(backColor);
            g.drawString(label, 14, y);
            g.setColor(foreColor);
            g.drawString(label, 13, y - 1);


            g.setColor(foreColor);
            g.drawLine(dx, y1, w, y1);
            g.setColor(backColor);
            g.drawLine(dx, y2, w, y2);
        }
    }
}

/*
 * Exercises the IA control wrappers by reaching into each one for the Swing component it holds,
 * driving that component directly, and checking that the wrapper reports the state and passes the
 * events on with itself as source. find locates the inner component. show puts a control in a
 * visible frame for the directory chooser test, which therefore needs a display and disposes of
 * its frame at the end. The choice group tests check how the controls attached to items are
 * enabled or shown as those items are selected.
 */
package com.zerog.ia.api.pub.controls;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.nio.file.Path;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.api.pub.CustomCodePanel;

import unnamed.PathChooserPanel;

class IAControlsTest
{
    /** The first component of the given type inside the container, depth first. */
    static <T> T find(Container c, Class<T> type)
    {
        // Each child is tested before its own children are searched, so an outer match wins over a
        // deeper one; the container itself is never tested.
        for(Component child : c.getComponents())
        {
            if(type.isInstance(child))
                return type.cast(child);
            if(child instanceof Container)
            {
                T found = find((Container)child, type);
                if(found != null)
                    return found;
            }
        }
        // null when nothing in the tree matches.
        return null;
    }

    static JFrame show(Component control)
    {
        // The caller owns the returned frame and must dispose of it.
        CustomCodePanel panel = new CustomCodePanel();
        panel.add(control);
        JFrame frame = new JFrame();
        frame.getContentPane().add(panel);
        frame.pack();
        frame.setVisible(true);
        return frame;
    }

    @Test
    void textFieldsButtonAndLabelsPassTextAndEventsThrough() throws Exception
    {
        IATextField field = new IATextField("start");
        IATextField password = new IATextField(IATextField.PASSWORD_FIELD, "secret");
        // One list collects the sources from both the field and the button, so index 0 is the
        // field's event and index 1 the button's.
        Vector sources = new Vector();
        field.addActionListener(e -> sources.add(e.getSource()));
        JTextField inner = find(field, JTextField.class);
        // Fires the inner field's listeners at once; the wrapper must pass the event on with
        // itself, not the inner field, as its source.
        inner.postActionEvent();
        assertEquals(field, sources.get(0));
        field.setText("typed");
        assertEquals("typed", inner.getText());
        assertEquals("secret", password.getText());
        assertNotNull(find(password, JPasswordField.class));

        IAButton button = new IAButton("Go");
        button.addActionListener(e -> sources.add(e.getSource()));
        find(button, AbstractButton.class).doClick();
        assertEquals(button, sources.get(1));
        assertEquals("Go", button.getLabel());

        IALabel plain = new IALabel("Plain");
        IALabel wrapping = new IALabel(IALabel.WRAPPING_LABEL, "A longer text that wraps");
        assertEquals("Plain", find(plain, JLabel.class).getText());
        assertEquals("A longer text that wraps", wrapping.getText());
        wrapping.setText("Changed");
        assertEquals("Changed", wrapping.getText());
        wrapping.setForeground(Color.RED);
        assertEquals(Color.RED, wrapping.getForeground());
    }

    @Test
    void orientationReachesTheWrappedControl()
    {
        IATextField field = new IATextField("x");
        field.setBidiOrientation(IAControl.BIDI_RIGHT_TO_LEFT);
        assertEquals(IAControl.BIDI_RIGHT_TO_LEFT, field.getBidiOrientation());
        assertEquals(ComponentOrientation.RIGHT_TO_LEFT, find(field, JTextField.class).getComponentOrientation());
        field.setBidiOrientation(IAControl.BIDI_LEFT_TO_RIGHT);
        assertTrue(find(field, JTextField.class).getComponentOrientation().isLeftToRight());
    }

    @Test
    void directoryChooserReadsBackTheChosenFolder(@TempDir Path dir) throws Exception
    {
        IAFileChooser chooser = new IAFileChooser(IAFileChooser.DIRECTORY_CHOOSER, "/start");
        assertEquals("/start", chooser.getPath());
        Vector events = new Vector();
        chooser.addActionListener(e -> events.add(e.getSource()));
        JFrame frame = show(chooser);
        AbstractButton button = find(chooser, PathChooserPanel.class).getChooseButton();
        SwingUtilities.invokeAndWait(() -> button.doClick());
        JFileChooser fileChooser = null;
        // Polls up to 100 times at 50 ms, about five seconds, for a showing dialog that holds a
        // JFileChooser; if none appears, fileChooser stays null.
        for(int i = 0; i < 100 && fileChooser == null; i++)
        {
            Thread.sleep(50);
            for(Window w : Window.getWindows())
                if(w instanceof JDialog && w.isShowing())
                    fileChooser = find(w, JFileChooser.class);
        }
        assertEquals(JFileChooser.DIRECTORIES_ONLY, fileChooser.getFileSelectionMode());
        JFileChooser open = fileChooser;
        // Selecting and approving run on the event thread, as a user's click would. The action
        // event is then awaited with the same polling limit.
        SwingUtilities.invokeAndWait(() -> { open.setSelectedFile(dir.toFile()); open.approveSelection(); });
        for(int i = 0; i < 100 && events.isEmpty(); i++)
            Thread.sleep(50);
        assertEquals(chooser, events.get(0));
        // The chooser reports the chosen folder as an absolute path.
        assertEquals(dir.toFile().getAbsolutePath(), chooser.getPath());
        frame.dispose();
    }

    @Test
    void checkBoxAndRadioGroupsAddSelectRemoveAndEnableTheirControls()
    {
        IAChoiceGroup boxes = new IAChoiceGroup(IAChoiceGroup.CHECKBOXES, IAChoiceGroup.STATE_ENABLED_DISABLED, IAChoiceGroup.ORIENTATION_VERTICAL);
        IATextField detail = new IATextField("detail");
        boxes.addItem("Samples", false, detail);
        boxes.addItem("Docs", true, null);
        // prepare applies the initial states: under STATE_ENABLED_DISABLED the control of an
        // unselected item starts disabled.
        boxes.prepare();
        assertFalse(find(detail, JTextField.class).isEnabled());
        Vector events = new Vector();
        boxes.addItemListener(e -> events.add(e));
        ((AbstractButton)find(boxes, AbstractButton.class)).doClick();
        assertTrue(boxes.isItemSelected("Samples"));
        assertTrue(find(detail, JTextField.class).isEnabled());
        // Item events come from the group, not from the inner box.
        assertEquals(boxes, ((ItemEvent)events.get(0)).getSource());
        boxes.removeItem("Docs");
        assertEquals(1, boxes.itemsCount());

        IAChoiceGroup radios = new IAChoiceGroup(IAChoiceGroup.RADIO_BUTTONS, IAChoiceGroup.STATE_SHOWN_HIDDEN);
        IALabel note = new IALabel("note");
        radios.addItem("A", true, null);
        radios.addItem("B", false, note);
        radios.prepare();
        assertFalse(note.isVisible());
        ((AbstractButton)find(radios, AbstractButton.class).getParent().getComponent(1)).doClick();
        assertTrue(radios.isItemSelected("B"));
        assertFalse(radios.isItemSelected("A"));
        assertTrue(note.isVisible());
    }

    @Test
    void comboBoxAndListGroupsSelectAndRemoveItems()
    {
        IAChoiceGroup combo = new IAChoiceGroup(IAChoiceGroup.COMBOBOX);
        IATextField custom = new IATextField("features");
        combo.addItem("Typical", true, null);
        combo.addItem("Custom", false, custom);
        combo.prepare();
        assertTrue(combo.isItemSelected("Typical"));
        assertFalse(find(custom, JTextField.class).isEnabled());
        // Choosing index 1, "Custom", in the combo box enables the control attached to that item.
        find(combo, JComboBox.class).setSelectedIndex(1);
        assertTrue(combo.isItemSelected("Custom"));
        assertTrue(find(custom, JTextField.class).isEnabled());
        combo.removeItem("Typical");
        assertEquals(1, combo.itemsCount());
        // After "Typical" is removed, preparing again keeps the control of the still selected
        // "Custom" enabled.
        combo.prepare();
        assertTrue(find(custom, JTextField.class).isEnabled());
        combo.removeItem("Custom");
        // Removing an item also detaches its control from the group.
        assertNull(custom.getParent());

        IAChoiceGroup list = new IAChoiceGroup(IAChoiceGroup.LIST);
        IATextField first = new IATextField("first");
        IATextField third = new IATextField("third");
        list.addItem("one", true, first);
        list.addItem("two", false, null);
        list.addItem("three", true, third);
        // The list is checked without prepare: items added as selected are selected at once, and
        // more than one may be selected.
        assertTrue(list.isItemSelected("one"));
        assertTrue(list.isItemSelected("three"));
        assertFalse(list.isItemSelected("two"));
        // Adding index 1 to the selection keeps the other items selected.
        find(list, JList.class).addSelectionInterval(1, 1);
        assertTrue(list.isItemSelected("two"));
        list.removeItem("one");
        assertEquals(2, list.itemsCount());
        assertNull(first.getParent());
        assertTrue(find(third, JTextField.class).isEnabled());
    }
}

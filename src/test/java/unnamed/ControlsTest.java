/*
 * Exercises the program's Swing controls one widget per test, driving each through its public
 * methods or through synthetic AWT events. Each test then checks the resulting text, selection,
 * listener calls or layout. Every test builds its own components and shares no state with the
 * others. Listener lambdas collect labels into a Vector, so the order and number of notifications
 * can be compared as one string.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.text.DefaultCaret;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.installer.util.GUIComponentData;
import com.zerog.ia.installer.util.GUIGroupData;

class ControlsTest
{
    @Test
    void filteredTextFieldLimitsFiltersAndActsOnEnter() throws Exception
    {
        FilteredTextField field = new FilteredTextField();
        // With a limit of 3, inserting "abcdef" is expected to keep the first three characters
        // rather than reject the whole insertion.
        field.setMaxLength(3);
        field.replaceSelection("abcdef");
        assertEquals("abc", field.getText());

        FilteredTextField digits = new FilteredTextField();
        // Digits-only filtering drops each letter on its own, so "a1b2" leaves "12" in the
        // original order.
        digits.setDigitsOnly(true);
        digits.replaceSelection("a1b2");
        assertEquals("12", digits.getText());

        FilteredTextField allowed = new FilteredTextField();
        // Only characters from the allowed set survive: from "abcxyz" just "abc" is kept.
        allowed.setAllowedChars("abc");
        allowed.replaceSelection("abcxyz");
        assertEquals("abc", allowed.getText());

        // One Vector is shared by both listeners, so it records which listener fired and in what
        // order.
        Vector events = new Vector();
        allowed.addActionListener(e -> events.add("action"));
        allowed.addTextActionListener(e -> events.add("text"));
        // Inserting text should reach the text listener and not the action listener, which is why
        // the last recorded event must be "text".
        allowed.replaceSelection("a");
        assertEquals("text", events.lastElement());
        // Both halves of an Enter keystroke are passed straight to the field's key handlers; the
        // test only requires that the action listener fired at some point.
        allowed.keyPressed(new KeyEvent(allowed, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        allowed.keyReleased(new KeyEvent(allowed, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        assertTrue(events.contains("action"));
    }

    @Test
    void scrollTextAreaReplacesAFailingTextAreaAndKeepsItsText()
    {
        ScrollTextArea area = new ScrollTextArea(3, 20);
        area.setText("kept text");
        // The replacement caret throws whenever it paints, so painting the text area fails on
        // demand.
        area.textArea.setCaret(new DefaultCaret()
        {
            public void paint(java.awt.Graphics g)
            {
                throw new IllegalStateException("broken caret");
            }
        });
        // A reference to the failing area is kept because the area is expected to swap in a
        // different text area once painting fails.
        javax.swing.JTextArea broken = area.textArea;
        // A component with zero width or height is not painted by JComponent, so a size is needed
        // for paint to reach the caret.
        broken.setSize(100, 50);
        // Painting into an offscreen image's graphics needs no visible window.
        broken.paint(new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB).getGraphics());
        // The replacement must be a new instance, installed as the viewport's view, and it must
        // carry over the text set earlier.
        assertNotSame(broken, area.textArea);
        assertSame(area.textArea, area.getViewport().getView());
        assertEquals("kept text", area.getText());
    }

    @Test
    void sectionComboBoxSkipsHeadersAndReportsEachChoiceOnce()
    {
        SectionComboBox box = new SectionComboBox();
        // The header takes index 0, so the two real choices sit at indexes 1 and 2.
        box.addHeader("Servers");
        box.addItem("Tomcat");
        box.addItem("Jetty");
        box.setSelectedIndex(1);
        Vector events = new Vector();
        // The listener is added after index 1 is chosen, so that first selection is not recorded.
        box.addItemListener(e -> events.add(box.getSelectedString()));
        box.setSelectedIndex(2);
        // Moving from index 1 to index 2 must produce exactly one notification, not a separate
        // deselect and select pair.
        assertEquals("[Jetty]", events.toString());
        // Choosing the header at index 0 is expected to leave "Jetty" selected and fire nothing.
        box.setSelectedIndex(0);
        assertEquals("Jetty", box.getSelectedString());
        assertEquals("[Jetty]", events.toString());
    }

    @Test
    void selectableListReportsSelectionClicksAndDoubleClicks()
    {
        SelectableList list = new SelectableList(new Object[] {"a", "b"});
        Vector events = new Vector();
        list.addItemListener(e -> events.add("item " + list.getSelectedItem()));
        list.addActionListener(e -> events.add(e.getActionCommand()));
        list.addDoubleClickListener(e -> events.add(e.getSource() == list ? "double" : "wrong source"));
        list.setSelectedIndex(1);
        // Clicks go to the inner list at (5, 5), first with a click count of 1, then 2. The
        // expected sequence has a single "Click" action, so the double click gives only the
        // double-click event, with the wrapper as its source.
        list.list.dispatchEvent(new MouseEvent(list.list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
        list.list.dispatchEvent(new MouseEvent(list.list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
        assertEquals("[item b, Click, double]", events.toString());
    }

    @Test
    void pathChooserRestoresTheDefaultPath()
    {
        PathChooserPanel chooser = new PathChooserPanel("/opt/first");
        Vector events = new Vector();
        chooser.addListener(e -> events.add(e.getSource()));
        // The constructor's path acts as the default until component data supplies one, so
        // restoring undoes the typed text.
        chooser.setPathText("/typed");
        chooser.getRestoreButton().doClick();
        assertEquals("/opt/first", chooser.getPathText());
        GUIComponentData data = new GUIComponentData();
        data.setDefaultValue("/opt/default");
        chooser.setComponentData(data, new GUIGroupData());
        chooser.getRestoreButton().doClick();
        // File.getPath normalises separators, so the expected value matches on any platform.
        assertEquals(new File("/opt/default").getPath(), chooser.getPathText());
        // Two notifications in total are expected across the typed text and both restores, and the
        // first has the chooser itself as its source.
        assertEquals(2, events.size());
        assertSame(chooser, events.get(0));
    }

    @Test
    void optionsRowReportsChosenValueOrOtherText()
    {
        OptionsPanel row = new OptionsPanel(new String[] {"Typical", "Custom"}, true);
        Vector values = new Vector();
        row.addUpdateListener(text -> values.add(text));
        // The first option starts out selected.
        assertEquals("Typical", row.getValue());
        // Matching is expected to ignore case: "custom" selects "Custom".
        row.selectValue("custom");
        assertEquals("Custom", row.getValue());
        // A value that matches no option goes into the free-text field and becomes the reported
        // value.
        row.selectValue("Minimal");
        assertEquals("Minimal", row.getValue());
        row.updateOtherState(true);
        assertEquals("Minimal", values.lastElement());
    }

    @Test
    void gridBagContainersPlaceAndTakeTheParentFont()
    {
        JPanel parent = new JPanel();
        parent.setFont(new Font("Serif", Font.BOLD, 17));
        // The parent has a bold 17-point font, while light gets its own 9-point font set
        // explicitly.
        GridBagPanel panel = new GridBagPanel();
        GridBagComponent light = new GridBagComponent();
        InstallLabel label = new InstallLabel("Name");
        panel.add(label, 1, 2, 1, 1, 0, new Insets(1, 2, 3, 4), 17, 0.5, 0);
        parent.add(panel);
        parent.add(light);
        light.setFont(new Font("Monospaced", Font.PLAIN, 9));
        // The panel is normalised before its label, so the label's expected font, equal to the
        // outer parent's, can come down through the panel.
        panel.normalize();
        light.normalize();
        label.normalize();
        assertEquals(parent.getFont(), panel.getFont());
        assertEquals(parent.getFont(), label.getFont());
        // An explicitly set font must survive normalize: light keeps size 9 instead of taking 17.
        assertEquals(9, light.getFont().getSize());
        // Of the constraints passed to add, the test checks only the grid row and the insets.
        java.awt.GridBagConstraints c = ((java.awt.GridBagLayout)panel.getLayout()).getConstraints(label);
        assertEquals(2, c.gridy);
        assertEquals(new Insets(1, 2, 3, 4), c.insets);
    }

    @Test
    void imagePanelTakesTheSizeOfItsImage(@TempDir Path dir) throws Exception
    {
        File file = dir.resolve("logo.png").toFile();
        // Writes a real 30 by 20 PNG so that loading goes through ImageIO.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", file);
        ImagePanel panel = new ImagePanel();
        // With no image loaded, the preferred width is expected to be zero.
        assertEquals(0, panel.getPreferredSize().width);
        panel.loadImage(file.getPath());
        assertEquals(file.getPath(), panel.imagePath);
        assertEquals(new java.awt.Dimension(30, 20), panel.getPreferredSize());
        // A missing file is expected to clear the stored path and leave the panel with zero width,
        // not keep the previous image.
        panel.loadImage(dir.resolve("missing.png").toString());
        assertNull(panel.imagePath);
        assertEquals(0, panel.getSize().width);
    }

    @Test
    void installerWidgetsGroupRadiosAndFrameTheirView()
    {
        RadioButtonGroup group = new RadioButtonGroup();
        CustomRadioButton one = new CustomRadioButton("One", true);
        ValueButton two = new ValueButton("Two");
        group.addButton(one);
        // Two different button types share one group, and "One" starts out selected.
        group.addButton(two);
        Vector events = new Vector();
        two.addItemListener(e -> events.add(e.getStateChange()));
        two.doClick();
        assertFalse(one.isSelected());
        // Clicking "Two" must deselect "One" and give "Two" exactly one item event.
        assertEquals(1, events.size());

        FramedScrollPane pane = new FramedScrollPane(20, 30);
        DescriptionTextArea text = new DescriptionTextArea("About");
        // Adding to the framed pane is expected to put the text area into the viewport rather than
        // add it as a plain child.
        pane.add(text);
        assertSame(text, pane.getViewport().getView());
        assertFalse(text.isEditable());
    }
}

package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class HelpAndCenteredDialogTest
{
    /**
     * The help text is read from the first component of the dialog's content pane.
     */
    static EditorScrollPane pane(HelpDialog dialog)
    {
        return (EditorScrollPane)dialog.getContentPane().getComponent(0);
    }

    @Test
    void helpDialogShowsPlainTextAndHtmlAndClosesFromItsButton() throws Exception
    {
        HelpDialog plain = new HelpDialog(new Frame(), false, false);
        plain.setTitleText("Help \\u00e9t\\u00e9");
        plain.setHelpText("Folder C:\\temp\\users and caf\\u00e9");
        assertEquals("Help \u00e9t\u00e9", plain.getTitle());
        assertEquals("Folder C:\\temp\\users and caf\u00e9", pane(plain).getText().trim());

        // The third argument true gives an HTML dialog, and its pane keeps the tags.
        HelpDialog html = new HelpDialog(new Frame(), false, true);
        html.setHelpText("<html><body><h2>Choose a folder</h2><p>Pick <b>one</b>.</p></body></html>");
        assertTrue(pane(html).getText().contains("<b>one</b>"));
        SwingUtilities.invokeAndWait(() -> html.setVisible(true));
        assertTrue(html.isShowing());
        SwingUtilities.invokeAndWait(() -> ((AbstractButton)html.getButtonBar().getComponent(0)).doClick());
        assertFalse(html.isShowing());
    }

    /**
     * Records listeners without duplicates, so the test can see the dialog join the list when
     * shown and leave it when hidden.
     */
    static class OwnerFrame extends Frame implements QuitApprovalFrame
    {
        Vector listeners = new Vector();
        public void addZGQuitApprovalListener(QuitApprovalListener l) { if(!listeners.contains(l)) listeners.add(l); }
        public void removeZGQuitApprovalListener(QuitApprovalListener l) { listeners.remove(l); }
    }

    @Test
    void centeredDialogCentresOnItsOwnerAndJoinsItsQuitApproval() throws Exception
    {
        OwnerFrame owner = new OwnerFrame();
        owner.setBounds(50, 40, 600, 400);
        owner.setVisible(true);
        CenteredDialog dialog = new CenteredDialog(owner, "Centered");
        dialog.setSize(200, 100);
        dialog.setRelativeTo(owner);
        SwingUtilities.invokeAndWait(() -> dialog.setVisible(true));
        // Centred on the owner at (50,40) with size 600x400: x = 50 + (600 - 200) / 2 = 250 and y
        // = 40 + (400 - 100) / 2 = 190.
        assertEquals(new java.awt.Point(250, 190), dialog.getLocation());
        assertTrue(owner.listeners.contains(dialog));
        assertTrue(dialog.quitApprovalRequested());
        SwingUtilities.invokeAndWait(() -> dialog.setVisible(false));
        // Hiding the dialog must take it off the owner's list.
        assertTrue(owner.listeners.isEmpty());
        owner.dispose();
    }
}

/*
 * Tests SwingStandardDialog by showing each dialog from the test thread, then driving buttons and
 * keys on the Swing event thread. After each action they check the reported button, the check box,
 * whether the dialog is still showing, and whether it has added or removed itself as a
 * quit-approval listener of its owner frame.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SwingStandardDialogTest
{
    /** An owner frame with a quit that asks its listeners, as the install frame has. */
    static class OwnerFrame extends Frame implements QuitApprovalSource
    {
        /**
         * Records the listeners so the test can see the dialog join on show and leave on close.
         */
        Vector listeners = new Vector();
        public void addZGQuitApprovalListener(QuitApprovalListener l) { listeners.add(l); }
        public void removeZGQuitApprovalListener(QuitApprovalListener l) { listeners.remove(l); }
    }

    static void showAndWait(SwingStandardDialog dialog) throws Exception
    {
        // invokeLater returns at once, so the test thread keeps polling even if setVisible does
        // not return until the dialog closes.
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        // Polls at most 100 times at 50 ms, about 5 seconds, before the assertion fails.
        for(int i = 0; i < 100 && !dialog.isShowing(); i++)
            Thread.sleep(50);
        assertTrue(dialog.isShowing());
    }

    @Test
    void confirmFormReportsCancelAndCheckBoxAndVetoesQuitWhileShown() throws Exception
    {
        OwnerFrame owner = new OwnerFrame();
        SwingStandardDialog dialog = new SwingStandardDialog(owner, "Remove files", "Remove the old version?", "It is no longer used.", 3);
        dialog.setCancelButtonVisible(true);
        dialog.setDetailsButtonVisible(true);
        dialog.setCheckBoxLabel("Do not ask again");
        dialog.setCheckBoxVisible(true);
        dialog.setCheckBoxSelected(true);
        String[] command = new String[1];
        dialog.addActionListener(e -> command[0] = e.getActionCommand());
        showAndWait(dialog);
        assertTrue(owner.listeners.contains(dialog));
        // While shown, the registered dialog answers false, refusing the owner's quit.
        assertFalse(dialog.quitApprovalRequested());
        // invokeAndWait lets the click and its listeners finish before command[0] is read.
        SwingUtilities.invokeAndWait(() -> SwingStandardDialog.getCancelButton(dialog).doClick());
        assertEquals("CANCEL", command[0]);
        // Cancel reports 2, while Enter on OK below reports 1 and Escape reports 0.
        assertEquals(2, dialog.getLastButtonPressed());
        assertTrue(dialog.isCheckBoxSelected());
        assertFalse(dialog.isShowing());
        assertTrue(owner.listeners.isEmpty());
        owner.dispose();
    }

    @Test
    void enterPressesTheFocusedButtonAndEscapeCloses() throws Exception
    {
        SwingStandardDialog dialog = new SwingStandardDialog("Disk full", "Free some space and retry.");
        dialog.setDetailsButtonVisible(true);
        showAndWait(dialog);
        // A positive width shows the details button was laid out, not just made visible.
        assertTrue(SwingStandardDialog.getDetailsButton(dialog).getWidth() > 0);
        JButton ok = SwingStandardDialog.getDefaultButton(dialog);
        SwingUtilities.invokeAndWait(() -> ok.dispatchEvent(new KeyEvent(ok, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n')));
        assertEquals(1, dialog.getLastButtonPressed());
        assertFalse(dialog.isShowing());

        // A fresh dialog is used because the first has already closed.
        SwingStandardDialog other = new SwingStandardDialog("Disk full", "Free some space and retry.");
        showAndWait(other);
        JButton ok2 = SwingStandardDialog.getDefaultButton(other);
        SwingUtilities.invokeAndWait(() -> ok2.dispatchEvent(new KeyEvent(ok2, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
        assertEquals(0, other.getLastButtonPressed());
        assertFalse(other.isShowing());
    }
}

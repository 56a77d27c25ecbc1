package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class EditorScrollPaneTest
{
    static void clickOn(JEditorPane editor, String text) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                String content = editor.getDocument().getText(0, editor.getDocument().getLength());
                Rectangle at = editor.modelToView(content.indexOf(text) + 1);
                editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, at.x, at.y + 2, 1, false,
                        MouseEvent.BUTTON1));
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    void linksScrollWithinThePageAndOthersGoToTheBrowser() throws Exception
    {
        EditorScrollPane pane = new EditorScrollPane();
        StringBuilder html = new StringBuilder("<html><body><a href=\"#end\">down</a> <a href=\"http://localhost:9/site\">site</a>");
        for (int i = 0; i < 80; i++)
            html.append("<p>line ").append(i).append("</p>");
        html.append("<a name=\"end\">end</a></body></html>");
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            pane.setContentType("text/html");
            pane.setEditable(false);
            pane.setText(html.toString());
            frame.getContentPane().add(pane);
            frame.setSize(300, 200);
            frame.setVisible(true);
        });
        JEditorPane editor = (JEditorPane) DesignerTest.find(pane, JEditorPane.class, null, false);
        try
        {
            clickOn(editor, "down");
            DesignerTest.waitFor(() -> pane.getViewport().getViewPosition().y > 0);

            // where the desktop can browse, a browser would come up: that part is not run there
            org.junit.jupiter.api.Assumptions.assumeFalse(java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.BROWSE));
            PrintStream err = System.err;
            ByteArrayOutputStream printed = new ByteArrayOutputStream();
            System.setErr(new PrintStream(printed, true));
            try
            {
                clickOn(editor, "site");
                assertEquals("", printed.toString());
                pane.setLaunchExternal(true);
                clickOn(editor, "site");
            }
            finally
            {
                System.setErr(err);
            }
            // this machine has no browser for the desktop to open, and says so
            assertTrue(printed.toString().contains("Cannot open http://localhost:9/site"), printed.toString());
        }
        finally
        {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}

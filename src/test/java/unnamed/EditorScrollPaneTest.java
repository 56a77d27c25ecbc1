package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EditorScrollPaneTest
{
    @TempDir
    File dir;

    /**
     * Clicks just inside the first occurrence of text: offset plus one lands within the link, and
     * y plus two falls inside its line. It runs on the event thread, with checked exceptions
     * wrapped so invokeAndWait passes them on.
     */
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
        // Eighty paragraphs make the page taller than the 200-pixel frame, so jumping to the end
        // anchor must move the view.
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

            File opened = new File(dir, "opened.txt");
            File browser = new File(dir, "browser");
            // A shell script that appends its first argument to opened.txt.
            Files.writeString(browser.toPath(), "#!/bin/sh\necho \"$1\" >> " + opened + "\n");
            browser.setExecutable(true);
            System.setProperty("browser", browser.getPath());
            // The file must end up holding the URL exactly once, so the click before
            // setLaunchExternal(true) is expected to launch nothing.
            clickOn(editor, "site");
            pane.setLaunchExternal(true);
            clickOn(editor, "site");
            DesignerTest.waitFor(() -> opened.length() > 0);
            assertEquals("http://localhost:9/site\n", Files.readString(opened.toPath()));
        }
        finally
        {
            // Runs even on failure so the property and frame do not leak into other tests.
            System.clearProperty("browser");
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}

package unnamed;

/**
 * A scrolling editor pane (EditorScrollPane).
 */
public interface TextPaneControl extends TextPane {

  default void setHtmlRendering(boolean html) {
    // The flag becomes the pane's content type: true gives text/html.
    setContentType(html ? "text/html" : "text/plain");
  }
}

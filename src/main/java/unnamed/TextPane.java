package unnamed;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;

/**
 * A scrolling text or HTML pane as the help dialog sees it.
 */
public interface TextPane {

  void setContentType(String type);

  void setEditable(boolean editable);

  void setFont(Font font);

  /**
   * Whether the text set afterwards is rendered as HTML or shown as plain text.
   */
  void setHtmlRendering(boolean html);

  void setBackground(Color color);

  void setForeground(Color color);

  void setComponentOrientation(ComponentOrientation orientation);

  void setText(String text);

  void repaint();
}

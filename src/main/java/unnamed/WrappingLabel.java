/*
 * Draws text broken into lines at spaces and newlines, and sizes itself from the same line
 * breaking. wrap is the one line breaker: textWidth calls it without a width to find the widest
 * paragraph, getPreferredSize calls it again at the chosen width to count lines, and
 * paintComponent calls it at the actual inner width. The painted lines can therefore differ from
 * the counted ones when a layout gives the label another width. setText and setMaxWidth revalidate
 * so that the preferred size is asked for again.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Label;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * A label whose text wraps at word boundaries: at the maximum width when one is set, else at the
 * width it is given. Justification is Label.LEFT, CENTER or RIGHT.
 */
public class WrappingLabel extends JComponent implements ControlComponent {

  private String text;
  private int justification = Label.LEFT;
  /**
   * Zero or less means no cap; a positive value caps the width that textWidth reports.
   */
  private int maxWidth = 0;

  public WrappingLabel(String text) {
    setText(text);
  }

  public WrappingLabel(String text, Color color) {
    this(text);
    setForeground(color);
  }

  public WrappingLabel(String text, int justification, Color color) {
    this(text, color);
    this.justification = justification;
  }

  public void setText(String text) {
    // null is kept as empty text, which wraps to no lines and so to a height of only the insets.
    this.text = text == null ? "" : text;
    revalidate();
    repaint();
  }

  public String getText() {
    return text;
  }

  public void setMaxWidth(int maxWidth) {
    this.maxWidth = maxWidth;
    revalidate();
  }

  /**
   * A width of zero or less turns wrapping off. A newline right after another, or at the very
   * start, adds an empty line, so "A\n\nB" gives A, "", B, while a trailing newline adds none.
   * Runs of spaces collapse, and a word wider than width still gets a line of its own.
   */
  private Vector wrap(FontMetrics fm, int width) {
    Vector lines = new Vector();
    StringTokenizer paragraphs = new StringTokenizer(text, "\n", true);
    String last = "\n";
    while (paragraphs.hasMoreTokens()) {
      String paragraph = paragraphs.nextToken();
      if (paragraph.equals("\n")) {
        if (last.equals("\n")) {
          lines.add("");
        }
        last = paragraph;
        continue;
      }
      last = paragraph;
      String line = "";
      StringTokenizer words = new StringTokenizer(paragraph, " ");
      while (words.hasMoreTokens()) {
        String word = words.nextToken();
        String longer = line.length() == 0 ? word : line + " " + word;
        if (line.length() > 0 && width > 0 && fm.stringWidth(longer) > width) {
          lines.add(line);
          line = word;
        } else {
          line = longer;
        }
      }
      lines.add(line);
    }
    return lines;
  }

  private int textWidth(FontMetrics fm) {
    int widest = 0;
    Vector lines = wrap(fm, 0);
    for (int i = 0; i < lines.size(); i++) {
      widest = Math.max(widest, fm.stringWidth((String)lines.get(i)));
    }
    // For example, a widest paragraph of 300 px with maxWidth 200 gives 200.
    return maxWidth > 0 ? Math.min(widest, maxWidth) : widest;
  }

  public Dimension getPreferredSize() {
    if (isPreferredSizeSet() || getFont() == null) {
      return super.getPreferredSize();
    }
    FontMetrics fm = getFontMetrics(getFont());
    Insets insets = getInsets();
    int width = textWidth(fm);
    // Once the label is laid out and has no cap, its current inner width bounds the width, so the
    // text rewraps to fit it.
    if (getWidth() > 0 && maxWidth <= 0) {
      width = Math.min(width, getWidth() - insets.left - insets.right);
    }
    int lines = wrap(fm, width).size();
    return new Dimension(width + insets.left + insets.right,
                         lines * fm.getHeight() + insets.top + insets.bottom);
  }

  public Dimension getMinimumSize() {
    // The same as the preferred size, so that layouts cannot squeeze the label below its text.
    return getPreferredSize();
  }

  protected void paintComponent(Graphics g) {
    if (isOpaque()) {
      g.setColor(getBackground());
      g.fillRect(0, 0, getWidth(), getHeight());
    }
    g.setFont(getFont());
    g.setColor(getForeground());
    FontMetrics fm = g.getFontMetrics();
    Insets insets = getInsets();
    int width = getWidth() - insets.left - insets.right;
    Vector lines = wrap(fm, width);
    int y = insets.top + fm.getAscent();
    for (int i = 0; i < lines.size(); i++) {
      String line = (String)lines.get(i);
      int x = insets.left;
      if (justification == Label.RIGHT) {
        // A line wider than the inner width, such as one long word, gets a negative offset and
        // runs off the left edge.
        x += width - fm.stringWidth(line);
      } else if (justification == Label.CENTER) {
        x += (width - fm.stringWidth(line)) / 2;
      }
      g.drawString(line, x, y);
      y += fm.getHeight();
    }
  }
}

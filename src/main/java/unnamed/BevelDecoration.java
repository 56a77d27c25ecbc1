package unnamed;

import java.awt.Graphics;

/**
 * The side image of the install frame, framed by a sunken bevel when asked.
 */
public class BevelDecoration extends ImagePanel {

  private boolean bevel;

  public BevelDecoration(boolean bevel) {
    this.bevel = bevel;
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    // Without an image nothing is drawn, so an empty side area gets no frame.
    if (bevel && image != null) {
      g.setColor(ColorScheme.getBorderColor());
      // A dark top and left with a lighter bottom and right is what makes the bevel look sunken.
      g.drawLine(0, 0, getWidth() - 1, 0);
      g.drawLine(0, 0, 0, getHeight() - 1);
      g.setColor(ColorScheme.getBorderColor().brighter());
      g.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1);
      g.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1);
    }
  }
}

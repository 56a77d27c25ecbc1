package unnamed;

import java.awt.Container;
import java.awt.Point;

import javax.swing.JViewport;
import javax.swing.ViewportLayout;

/**
 * Viewport layout for right-to-left text: a view narrower than the viewport sits at its right
 * edge.
 */
public class RightToLeftViewportLayout extends ViewportLayout {

  public void layoutContainer(Container parent) {
    super.layoutContainer(parent);
    JViewport viewport = (JViewport)parent;
    if (viewport.getView() != null) {
      // This is how much wider the viewport is than the view. The view is shifted only when it is
      // positive.
      int extra = viewport.getExtentSize().width - viewport.getViewSize().width;
      if (extra > 0) {
        // A negative x moves the view in from the left. Extent 300 and view 200 give x -100, so
        // the view ends flush right.
        viewport.setViewPosition(new Point(-extra, viewport.getViewPosition().y));
      }
    }
  }
}

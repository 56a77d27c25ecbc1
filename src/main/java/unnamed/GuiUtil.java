package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Window, dialog and image helpers of the installer and the designer.
 */
public class GuiUtil {

  /**
   * When set, text fields and lists draw their border around the viewport rather than around the
   * scroll pane.
   */
  public static boolean alternateBorders = false;

  /**
   * A component that is never shown, used to track images when the caller gives none.
   */
  private static final Component observer = new JLabel();

  /**
   * The frame the component is in, or null.
   */
  public static Frame findFrame(Component component) {
    Component c = component;
    while (c != null && !(c instanceof Frame)) {
      c = c.getParent();
    }
    // The loop stops at the first Frame among the ancestors. When there is none it ends at null,
    // and casting null is allowed.
    return (Frame)c;
  }

  public static Window getWindowFor(Component component) {
    // Returns null for a component that is in no window.
    return component instanceof Window ? (Window)component : SwingUtilities.getWindowAncestor(component);
  }

  /**
   * An image from the class path or, failing that, from a file; null when neither has it.
   */
  public static Image loadImage(String path) {
    return loadImage(path, observer);
  }

  /**
   * As loadImage(String), waiting until the image is loaded.
   */
  public static Image loadImage(String path, Component component) {
    if (path == null) {
      return null;
    }
    // The class path is tried first, so a resource wins over a file of the same name.
    URL url = GuiUtil.class.getClassLoader().getResource(path);
    Image image = null;
    if (url != null) {
      image = Toolkit.getDefaultToolkit().createImage(url);
    } else if (new File(path).isFile()) {
      image = Toolkit.getDefaultToolkit().createImage(path);
    }
    // An image that fails to load gives null rather than a broken image.
    if (image != null && !waitForImage(image, component)) {
      image = null;
    }
    return image;
  }

  public static Image loadTrackedImage(String path, Component component) {
    return loadImage(path, component);
  }

  public static Image loadWindowImage(String path, Window window) {
    return loadImage(path, window);
  }

  public static Image loadScaledImage(String path, Component component, int width, int height) {
    Image image = loadImage(path, component != null ? component : observer);
    if (image == null) {
      return null;
    }
    image = image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
    waitForImage(image, component != null ? component : observer);
    return image;
  }

  /**
   * Blocks until the image is loaded; false when it could not be.
   */
  public static boolean waitForImage(Image image, Component component) {
    // MediaTracker needs a component, so observer stands in for a null one.
    MediaTracker tracker = new MediaTracker(component != null ? component : observer);
    tracker.addImage(image, 0);
    try {
      tracker.waitForID(0);
    } catch (InterruptedException e) {
      // An interrupted wait counts as a failed load.
      return false;
    }
    return !tracker.isErrorID(0);
  }

  public static void centerWindow(Window window) {
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    // Math.max keeps the top left corner on the screen. For example, a 1200-wide window on a
    // 1024-wide screen gives max(0, -88) = 0.
    window.setLocation(Math.max(0, (screen.width - window.getWidth()) / 2),
                       Math.max(0, (screen.height - window.getHeight()) / 2));
  }

  public static void centerOn(Window window, Component component) {
    // getLocationOnScreen throws for a component that is not showing, so such a component falls
    // back to the screen.
    if (component == null || !component.isShowing()) {
      centerWindow(window);
      return;
    }
    Point p = component.getLocationOnScreen();
    window.setLocation(Math.max(0, p.x + (component.getWidth() - window.getWidth()) / 2),
                       Math.max(0, p.y + (component.getHeight() - window.getHeight()) / 2));
  }

  /**
   * Over its owner when the owner is showing, else in the middle of the screen.
   */
  public static void positionWindow(Window window) {
    centerOn(window, window.getOwner());
  }

  /**
   * Packs the frame when asked, then centres it over the last of the windows that is showing
   * (null ones are left out), or on the screen when none is.
   */
  public static void placeFrame(Frame frame, boolean pack, Window[] windows) {
    if (pack) {
      frame.pack();
    }
    Window over = null;
    // The loop goes on after a match, so the last showing window wins.
    for (int i = 0; i < windows.length; i++) {
      if (windows[i] != null && windows[i].isShowing()) {
        over = windows[i];
      }
    }
    centerOn(frame, over);
  }

  /**
   * The text broken into lines no wider than width in the frame's font, up to the last line that
   * ends within height.
   */
  public static String fitText(String text, Frame frame, int width, int height) {
    FontMetrics metrics = frame.getFontMetrics(frame.getFont());
    // There is at least one line even when height is less than one line: height 10 with a 15-pixel
    // line still gives 1.
    int maxLines = Math.max(1, height / metrics.getHeight());
    StringBuffer fitted = new StringBuffer();
    // The limit -1 keeps trailing empty paragraphs, so "a\n" gives two lines.
    String[] paragraphs = text.split("\n", -1);
    int lines = 0;
    for (int i = 0; i < paragraphs.length && lines < maxLines; i++) {
      // An empty paragraph splits into {""}, so words[0] always exists and the paragraph becomes
      // an empty line.
      String[] words = paragraphs[i].split(" ");
      String line = words[0];
      // j goes one past the last word so that the extra pass writes out the line in hand. A word
      // wider than width gets a line of its own and is not broken.
      for (int j = 1; j <= words.length && lines < maxLines; j++) {
        if (j < words.length && metrics.stringWidth(line + " " + words[j]) <= width) {
          line = line + " " + words[j];
        } else {
          // Every line but the first is preceded by a newline.
          fitted.append(lines++ > 0 ? "\n" : "").append(line);
          line = j < words.length ? words[j] : "";
        }
      }
    }
    return fitted.toString();
  }

  public static void positionDialog(Dialog dialog) {
    positionWindow(dialog);
  }

  /**
   * Gives a new dialog or frame the installer's background.
   */
  public static void prepareDialog(Dialog dialog) {
    dialog.setBackground(ColorScheme.getDefaultBackground());
  }

  public static void prepareFrame(Frame frame) {
    frame.setBackground(ColorScheme.getDefaultBackground());
  }
}

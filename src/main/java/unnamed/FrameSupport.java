package unnamed;

import java.awt.Frame;

import javax.swing.JFrame;

/**
 * Keeps the frame that dialogs without an owner are shown over.
 */
public class FrameSupport {
  /**
   * Null until a frame is set. It is static, so there is one default for the whole program.
   */
  private static Frame defaultFrame;

  public static void setDefaultFrame(Frame frame) {
    defaultFrame = frame;
  }

  public static Frame getDefaultFrame() {
    return defaultFrame;
  }

  /**
   * The designer window, once its menus are built, becomes the default frame.
   */
  public static void install(JFrame frame) {
    setDefaultFrame(frame);
  }
}

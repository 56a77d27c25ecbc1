package unnamed;

/**
 * A scroll pane that holds one view (FramedScrollPane).
 */
public interface ScrollContainer extends ScrollPanel {

  void setFramed(boolean framed);

  /**
   * Showing the border is the same as framing the pane.
   */
  default void setBorderVisible(boolean visible) {
    setFramed(visible);
  }
}

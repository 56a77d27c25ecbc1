package unnamed;

/**
 * A scroll pane that holds one view (FramedScrollPane).
 */
public interface ScrollContainer {
}

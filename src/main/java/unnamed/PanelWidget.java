package unnamed;

/**
 * A panel that a DialogWidget shows; every one is a Component.
 */
public interface PanelWidget {
}

package unnamed;

/**
 * A panel that hosts install panels; option panels inside it have it re-laid out when their
 * dependent controls show or hide.
 */
public interface HostPanel {
}

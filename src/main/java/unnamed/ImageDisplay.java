package unnamed;

/**
 * A component that shows one image (ImagePanel).
 */
public interface ImageDisplay {
}

package unnamed;

/**
 * A button that a button group can hold; every one is an AbstractButton.
 */
public interface ButtonControl {
}

package unnamed;

/**
 * A control that carries a string value apart from its label (ValueButton).
 */
public interface ValueHolder {
}

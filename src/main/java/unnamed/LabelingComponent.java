package unnamed;

/**
 * A label that names another component (InstallLabel).
 */
public interface LabelingComponent extends PlainLabel, SwingTextLabel {
}

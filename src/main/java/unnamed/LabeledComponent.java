package unnamed;

/**
 * A component that a LabelingComponent names; every one is a Component.
 */
public interface LabeledComponent {
}

package unnamed;

/**
 * A multi-line text area (ScrollTextArea).
 */
public interface TextAreaControl extends TextAreaComponent {
}

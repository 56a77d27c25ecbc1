package unnamed;

/**
 * A password field; the custom-code API uses it as a text field.
 */
public interface PasswordComponent extends TextFieldControl {
}

package unnamed;

/**
 * An option of a choice group (check box, radio button, combo box or list).
 */
public interface ChoiceOption extends ItemSource {
}

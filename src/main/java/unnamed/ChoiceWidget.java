package unnamed;

/**
 * A control with a list of choices (SectionComboBox).
 */
public interface ChoiceWidget {
}

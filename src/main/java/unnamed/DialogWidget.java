package unnamed;

/**
 * A dialog that panels are added to (CenteredDialog).
 */
public interface DialogWidget {
}

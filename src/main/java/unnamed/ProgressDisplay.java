package unnamed;

/**
 * A progress bar or panel that shows how far a task has come.
 */
public interface ProgressDisplay {
}

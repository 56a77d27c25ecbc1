/*
 * Callback pair for reporting a changed directory and a found VM path.
 */
package unnamed;

public interface DirectoryListener {
    public void directoryChanged(String directory);

    public void vmFound(String vmPath);
}

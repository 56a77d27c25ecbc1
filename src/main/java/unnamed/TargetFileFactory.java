package unnamed;

import java.util.Vector;

/**
 * Makes the TargetFiles that actions write, and keeps the paths of the tracked ones.
 */
public class TargetFileFactory
{
    /**
     * One factory for the whole program, made when the class loads.
     */
    private static TargetFileFactory instance = new TargetFileFactory();
    private Vector trackedPaths = new Vector();

    public static TargetFileFactory getInstance()
    {
        return instance;
    }

    public TargetFile createTargetFile(String path)
    {
        return new TargetFile(path);
    }

    public void addTrackedPath(String path)
    {
        // A path tracked twice is kept once, in its first place.
        if (!trackedPaths.contains(path))
        {
            trackedPaths.addElement(path);
        }
    }

    /**
     * The tracked files written so far, in the order they were written.
     */
    public Vector getTrackedPaths()
    {
        // The live list, not a copy, so later tracking shows up in it.
        return trackedPaths;
    }
}

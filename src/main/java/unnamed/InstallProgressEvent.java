package unnamed;

import java.util.EventObject;

/**
 * How far an action has come with its own work, from 0 to 1.
 */
public class InstallProgressEvent extends EventObject
{
    private float progress;

    public InstallProgressEvent(Object source, float progress)
    {
        super(source);
        // The value is not checked; keeping it within 0 to 1 is up to the sender.
        this.progress = progress;
    }

    public float getProgress()
    {
        return progress;
    }

    public void setProgress(float progress)
    {
        this.progress = progress;
    }
}

package com.zerog.ia.installer;

import unnamed.Features;
import unnamed.InstallProgressEvent;

/**
 * A piece that does something when the installer runs: install a file, show a panel, run a
 * command. Actions sit in the visual tree under a magic folder or in the installer's pre- and
 * post-install lists.
 */
public class Action extends InstallPiece
{
    /**
     * The edition feature that the install actions need.
     */
    public static long installFeature = Features.FEATURE_BIT_1;

    /**
     * Not saved with the project; it holds only the last progress reported in this run.
     */
    private transient float progress;

    /**
     * Puts the action into this piece's visual children just after the anchor, or at the end when
     * the anchor is not a child of this piece.
     */
    public void insertVisualInstallable(Action action, InstallPiece anchor)
    {
        int index = getVisualChildrenVector().indexOf(anchor);
        // -1 appends; otherwise the action goes right after the anchor.
        addVisualChild(action, index < 0 ? -1 : index + 1);
    }

    /**
     * Runs the action. The base action has nothing to do and reports success.
     */
    public IAStatus installSelf() throws Exception
    {
        return new IAStatus(this, IAStatus.SUCCESS);
    }

    public String getLogDescription()
    {
        return getVisualName();
    }

    public boolean hasInstallPermissions()
    {
        return true;
    }

    /**
     * Takes the progress that the action reports of its own work; the install run reads it with
     * getProgress.
     */
    public void processEvent(InstallProgressEvent event)
    {
        // Each event replaces the last; progress is not summed.
        progress = event.getProgress();
    }

    public float getProgress()
    {
        return progress;
    }
}

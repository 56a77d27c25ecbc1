package unnamed;

import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.InstallPiece;

import java.io.File;

/**
 * Decides whether an action may write a path of the target machine: not a folder, nor a file
 * that is there and cannot be written.
 */
public class TargetCheck
{
    private InstallPiece action;
    private String targetPath;
    /**
     * True until runCheck runs, so an unchecked path counts as allowed.
     */
    private boolean allowed = true;

    public TargetCheck(InstallPiece action)
    {
        this.action = action;
    }

    public void setTargetPath(String targetPath)
    {
        this.targetPath = targetPath;
    }

    public void runCheck()
    {
        // targetPath must be set first. A relative path is resolved against the working directory.
        File target = new File(targetPath);
        // A missing path is allowed, as for a file yet to be made. An existing folder never is.
        allowed = !target.isDirectory() && (!target.exists() || target.canWrite());
    }

    public boolean isAllowed()
    {
        return allowed;
    }

    public String getFailureMessage()
    {
        return "Cannot write " + targetPath;
    }

    public IAStatus getFailureStatus()
    {
        IAStatus status = new IAStatus(action, IAStatus.SUCCESS);
        status.appendStatus(getFailureMessage(), 97);
        return status;
    }
}

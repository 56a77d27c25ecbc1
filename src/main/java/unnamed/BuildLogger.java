package unnamed;

import com.zerog.ia.designer.build.BuildTarget;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * The build log of a configuration (BuildLog.txt in its output folder): one line for each
 * installer built or failed and each message, echoed to the build's progress.
 */
public class BuildLogger
{
    private PrintWriter out;
    private BuildProgress progress;

    public BuildLogger(File logFile, BuildProgress progress) throws IOException
    {
        // The folder is made first so the writer can open the log; an existing log is overwritten,
        // not appended to.
        logFile.getParentFile().mkdirs();
        // With auto-flush each println reaches the file at once, so the log holds every line up to
        // a failure.
        this.out = new PrintWriter(new FileWriter(logFile), true);
        this.progress = progress;
    }

    public void log(String line)
    {
        out.println(line);
        // Each line also goes to the build's progress.
        progress.appendLog(line);
    }

    /**
     * A line for one installer: its name, its folder, SUCCESS or FAILURE and why.
     */
    public void write(String name, String directory, String status, String message)
    {
        // A null message gives a line with no " - " part.
        log(name + " [" + directory + "]: " + status + (message == null ? "" : " - " + message));
    }

    public void recordVmWeb(BuildTarget.BuildPlatform platform, boolean withVm, InstallerFile installer)
    {
        log(platform + " web installer" + (withVm ? " (with VM)" : "") + ": " + installer.getAbsolutePath());
    }

    public void recordVmWebDetails(BuildTarget.BuildPlatform platform, String directory, String description, InstallerFile installer)
    {
        log("  " + description + " in " + directory + ", " + installer.length() + " bytes");
    }

    public void recordVmCd(BuildTarget.BuildPlatform platform, InstallerFile installer)
    {
        log(platform + " CD-ROM installer (with VM): " + installer.getAbsolutePath());
    }

    public void recordVmCdDetails(BuildTarget.BuildPlatform platform, String directory, String description, InstallerFile installer)
    {
        log("  " + description + " in " + directory + ", " + installer.length() + " bytes");
    }

    public void close()
    {
        out.close();
    }
}

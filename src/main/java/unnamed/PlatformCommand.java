package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Vector;

/**
 * A command-line tool of the target system, run as a child process found on the PATH.
 */
public class PlatformCommand
{
    /**
     * The tool does not exist on this kind of system.
     */
    public static class UnsupportedPlatformException extends java.lang.Exception
    {
        public UnsupportedPlatformException(String message)
        {
            super(message);
        }
    }

    private String output = "";
    private String errors = "";

    /**
     * Runs the command and waits for it; its standard output and error are kept. Throws an
     * IOException when the command cannot be started.
     */
    protected int execute(Vector command) throws IOException
    {
        InstallerLog.debug("running: " + command);
        Process process = new ProcessBuilder(command).start();
        // Closed at once, so a tool that reads input sees end of input instead of waiting.
        process.getOutputStream().close();
        // Both streams are read in full before waitFor and decoded with the platform's default
        // charset.
        output = new String(process.getInputStream().readAllBytes());
        errors = new String(process.getErrorStream().readAllBytes());
        try
        {
            return process.waitFor();
        }
        catch (InterruptedException e)
        {
            // The child is killed so it does not outlive the interrupted wait.
            process.destroy();
            throw new InterruptedIOException(command + " was interrupted");
        }
    }

    protected String getOutput()
    {
        return output;
    }

    protected String getErrors()
    {
        return errors;
    }
}

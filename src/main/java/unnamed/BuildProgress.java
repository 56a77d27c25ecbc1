package unnamed;

import java.util.Observable;

/**
 * Follows a build for whoever started it: the status line, how far it is (0 to 100), the build
 * log as it grows and, at the end, the result. Observers are told of each change, from the build's
 * thread. cancel() asks the build to stop at its next step.
 */
public class BuildProgress extends Observable
{
    public static final int RUNNING = -1;
    public static final int FAILED = 0;
    public static final int SUCCEEDED = 1;
    public static final int CANCELLED = 2;

    private int mode;
    /**
     * Stays RUNNING until setResult is called.
     */
    private int result = RUNNING;
    /**
     * Volatile so that a cancel() made on another thread is seen by the build when it next checks.
     */
    private volatile boolean cancelled;
    private int percent;
    private String status = "";
    private StringBuffer log = new StringBuffer();

    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }

    public int getResult() { return result; }

    public void setResult(int result)
    {
        this.result = result;
        changed();
    }

    public void cancel()
    {
        cancelled = true;
    }

    public boolean isCancelled() { return cancelled; }
    public int getPercent() { return percent; }
    public String getStatus() { return status; }

    public String getLog()
    {
        return log.toString();
    }

    public void setStatus(String status, int percent)
    {
        this.status = status;
        this.percent = percent;
        changed();
    }

    public void appendLog(String line)
    {
        log.append(line).append('\n');
        changed();
    }

    private void changed()
    {
        // Observable notifies only after setChanged, so every change both marks and notifies;
        // observers run on the calling thread.
        setChanged();
        notifyObservers();
    }
}

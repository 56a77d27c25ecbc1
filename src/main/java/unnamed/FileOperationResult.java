package unnamed;

/**
 * The outcome of a file operation on a path: done, or deferred to the processing after the
 * install.
 */
public class FileOperationResult
{
    /**
     * Only SUCCESS is named; the status is 0 until set.
     */
    public static final int SUCCESS = 1;

    private Object source;
    private String path;
    private int status;
    /**
     * A deferred operation is left to the processing after the install.
     */
    private boolean deferred;

    public FileOperationResult(Object source, String path)
    {
        this.source = source;
        this.path = path;
    }

    public String getPath() { return path; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public boolean isDeferred() { return deferred; }
    public void setDeferred(boolean deferred) { this.deferred = deferred; }
}

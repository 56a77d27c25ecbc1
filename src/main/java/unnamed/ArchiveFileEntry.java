package unnamed;

/**
 * A file a build adds to an archive: the path it takes in the archive and the file it is read
 * from. The method (0 the archive's default) and the time (-1 the file's own) go with it.
 */
public class ArchiveFileEntry
{
    private String archivePath;
    private int method;
    private long time;
    private String sourceFile;

    /**
     * Values are stored as given, without checks; 0 and -1 keep the meanings stated above.
     */
    public ArchiveFileEntry(String archivePath, int method, long time, String sourceFile)
    {
        this.archivePath = archivePath;
        this.method = method;
        this.time = time;
        this.sourceFile = sourceFile;
    }

    public String getArchivePath() { return archivePath; }
    public int getMethod() { return method; }
    public long getTime() { return time; }
    public String getSourceFile() { return sourceFile; }
}

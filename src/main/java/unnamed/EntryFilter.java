package unnamed;

/**
 * Decides which archive entries, by name, are extracted.
 */
public interface EntryFilter
{

    /**
     * True extracts the entry with this name; false skips it.
     */
    public abstract boolean accepts(String name);
}

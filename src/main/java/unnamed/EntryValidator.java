package unnamed;

/**
 * Checks the rows of a keyed table: whether a row is valid, and whether two rows clash.
 */
public interface EntryValidator
{
    /**
     * Whether rows are checked for clashes at all; isDuplicate compares two rows.
     */
    public boolean checksDuplicate();

    public boolean isDuplicate(KeyedValueAccessor entry, KeyedValueAccessor other);

    public boolean validates();

    public boolean isValid(KeyedValueAccessor entry);
}

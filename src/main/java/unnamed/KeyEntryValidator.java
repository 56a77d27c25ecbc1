/*
 * Entries are duplicates when their keys are equal, and valid only when non-null with a non-null,
 * non-empty key; both checks are reported as enabled.
 */
package unnamed;

public class KeyEntryValidator
  implements EntryValidator
{
  public boolean checksDuplicate()
  {
    return true;
  }
  
  public boolean isDuplicate(KeyedValueAccessor entry, KeyedValueAccessor other)
  {
    if (entry.getKey().equals(other.getKey())) {
      return true;
    }
    return false;
  }
  
  public boolean validates()
  {
    return true;
  }
  
  public boolean isValid(KeyedValueAccessor entry)
  {
    if ((entry != null) && (entry.getKey() != null) && (!entry.getKey().equals(""))) {
      return true;
    }
    return false;
  }
}

package unnamed;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * The languages an installer offers. The user chooses only when there are several; the machine's
 * language is the one chosen at first, and English when the machine's is not offered.
 */
public class LocaleList {

  private LocaleEntry[] entries;

  public LocaleList(Locale[] locales) {
    // A null array gives an empty list, so no choice is needed.
    entries = new LocaleEntry[locales == null ? 0 : locales.length];
    for (int i = 0; i < entries.length; i++) {
      entries[i] = forLocale(locales[i]);
    }
  }

  /**
   * The entry of the locale's language.
   */
  public static LocaleEntry forLocale(Locale locale) {
    // Only the language is kept; for example, fr_CA becomes fr.
    return new LocaleEntry(new Locale(locale.getLanguage()));
  }

  public static LocaleEntry getFallbackEntry() {
    return forLocale(Locale.ENGLISH);
  }

  public Locale getDefaultLocale() {
    return Locale.getDefault();
  }

  public boolean isChoiceRequired() {
    // With one language or none, no choice is offered.
    return entries.length > 1;
  }

  public LocaleEntry[] getEntries() {
    return entries;
  }

  /**
   * The entries in the order of their names.
   */
  public LocaleEntry[] sortEntries(LocaleEntry[] unsorted) {
    // The array is copied, so the order of the one passed in is kept.
    LocaleEntry[] sorted = unsorted.clone();
    Arrays.sort(sorted, new Comparator() {
      public int compare(Object a, Object b) {
        // Names are compared without regard to case.
        return ((LocaleEntry)a).getDisplayName().compareToIgnoreCase(((LocaleEntry)b).getDisplayName());
      }
    });
    return sorted;
  }
}

package unnamed;

import java.util.Locale;

/**
 * Names of languages as the designer shows them.
 */
public class LocaleNames {
  public static String getDisplayName(Locale locale) {
    // The name is in the default locale's language, not in the locale's own.
    return locale.getDisplayName(Locale.getDefault());
  }
}

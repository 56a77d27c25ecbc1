package unnamed;

import java.util.Locale;

/**
 * A language the installer offers, named in that language.
 */
public class LocaleEntry {

  private Locale locale;

  public LocaleEntry(Locale locale) {
    this.locale = locale;
  }

  public Locale getLocale() {
    return locale;
  }

  public String getDisplayName() {
    // Named in its own language; for example, German is shown as "Deutsch".
    return locale.getDisplayName(locale);
  }
}

package unnamed;

import java.util.Locale;

/**
 * A window in which the user picks the installer's language.
 */
public interface LanguageSelector {

  boolean isAccepted();

  boolean isClosed();

  /**
   * The locale picked in the window.
   */
  Locale getSelectedLocale();
}

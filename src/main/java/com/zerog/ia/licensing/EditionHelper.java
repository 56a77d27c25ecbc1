package com.zerog.ia.licensing;

import java.util.prefs.Preferences;

/**
 * Reads the edition that licence activation stored. With none stored there is no edition, so
 * every edition-gated feature stays off.
 */
public class EditionHelper
{

    public static final int NO_EDITION = -1;
    private static final String EDITION_KEY = "edition";

    public static int determineEdition()
    {
        return Preferences.userNodeForPackage(EditionHelper.class).getInt(EDITION_KEY, NO_EDITION);
    }
}

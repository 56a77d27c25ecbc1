package com.zerog.ia.licensing;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Reads and writes the edition that licence activation stored. With none stored there is no
 * edition, so every edition-gated feature stays off.
 */
public class EditionHelper
{

    public static final int NO_EDITION = -1;
    private static final String EDITION_KEY = "edition";

    public static int determineEdition()
    {
        // Reads this package's node of the user preferences. It gives -1 when nothing is stored,
        // otherwise the last value written, e.g. 20 after writeEnterpriseEdition.
        return Preferences.userNodeForPackage(EditionHelper.class).getInt(EDITION_KEY, NO_EDITION);
    }

    public static void writeStandardEdition()
    {
        writeEdition(15);
    }

    public static void writeEnterpriseEdition()
    {
        writeEdition(20);
    }

    public static void writeEntepriseCloudPackEdition()
    {
        writeEdition(25);
    }

    private static void writeEdition(int edition)
    {
        Preferences node = Preferences.userNodeForPackage(EditionHelper.class);
        node.putInt(EDITION_KEY, edition);
        try
        {
            // flush writes the value to the backing store now. If it fails, the error is only
            // printed.
            node.flush();
        }
        catch (BackingStoreException e)
        {
            System.err.println("EditionHelper: could not store the edition: " + e.getMessage());
        }
    }
}

package com.zerog.ia.installer.rules;

import com.zerog.ia.installer.Rule;
import com.zerog.util.IAResourceBundle;

import java.util.Vector;

/**
 * Holds when the installer runs in one of the locales listed, given as Locales or as text such
 * as "en" or "ja_JP"; "en" takes in every English locale.
 */
public class LocaleChk extends Rule
{
    private Vector locales = new Vector();

    public static String[] getSerializableProperties()
    {
        return new String[] { "locales" };
    }

    public Vector<String> getLocales() { return locales; }
    public void setLocales(Vector locales) { this.locales = locales; }

    public boolean evaluateRule()
    {
        String current = IAResourceBundle.getDesiredLocale().toString();
        for (int i = 0; i < locales.size(); i++)
        {
            // toString lets the list hold Locales and strings alike.
            String locale = locales.elementAt(i).toString();
            // Matching needs the whole entry followed by "_": "en" takes in "en_US", "e" does not
            // take in "en", and "en_US" does not take in "en".
            if (current.equals(locale) || current.startsWith(locale + "_"))
            {
                return true;
            }
        }
        // An empty list never holds.
        return false;
    }
}

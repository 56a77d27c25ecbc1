package com.zerog.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

/**
 * The text of the designer and the installer, read from IAResourceBundle.properties beside this
 * class. A key with no text gives the key itself.
 */
public class IAResourceBundle
{

    private static Properties values;

    public static synchronized void initializeDesignTimeBundles()
    {
        // Loaded once; later calls return at once.
        if(values != null)
            return;
        values = new Properties();
        try(InputStream in = IAResourceBundle.class.getResourceAsStream("IAResourceBundle.properties"))
        {
            // A missing file leaves the table empty, so every key gives itself back.
            if(in != null)
                values.load(in);
        }
        catch(IOException e)
        {
            // A read error is only logged, and whatever was read before it stays.
            System.err.println("IAResourceBundle: " + e.getMessage());
        }
    }

    public static String getValue(String key)
    {
        initializeDesignTimeBundles();
        return values.getProperty(key, key);
    }

    /**
     * The language the designer is in; projects are in a language too, without a country.
     */
    public static Locale getDesignerLocale()
    {
        // Drops country and variant, e.g. en_US gives en.
        return new Locale(Locale.getDefault().getLanguage());
    }

    public static Locale getDefaultLocale()
    {
        return Locale.getDefault();
    }

    public static Locale getDesiredLocale()
    {
        return Locale.getDefault();
    }
}

package com.zerog.ia.installer.util;

import com.zerog.util.IAResourceBundle;

import java.util.Locale;

/**
 * The locale the installer runs in.
 */
public class ExternalPropertyLoader
{

    public static Locale getStaticLocale()
    {
        return IAResourceBundle.getDesiredLocale();
    }

    /**
     * False for the languages written in large character sets (Chinese, Japanese, Korean).
     */
    public static boolean isStaticLocaleSimpleCharSet()
    {
        String language = getStaticLocale().getLanguage();
        return !(language.equals("zh") || language.equals("ja") || language.equals("ko"));
    }
}

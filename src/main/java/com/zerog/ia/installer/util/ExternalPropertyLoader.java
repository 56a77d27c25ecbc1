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
        // Only the language code is compared, so zh_TW and zh_CN both count.
        return !(language.equals("zh") || language.equals("ja") || language.equals("ko"));
    }

    public Locale getCurrentLocale()
    {
        return getStaticLocale();
    }

    public String createZipName(boolean suffixed)
    {
        Locale locale = getCurrentLocale();
        // Uses the locale the installer runs in.
        return createZipName(suffixed, locale.getLanguage(), locale.getCountry(), locale.getVariant());
    }

    /**
     * The name of the installer's text resources for a locale, i18nresources/custom_<locale>, with
     * ".zip" when suffixed.
     */
    public String createZipName(boolean suffixed, String language, String country, String variant)
    {
        // Locale.toString joins the parts with underscores and drops empty parts at the end.
        // ("ja", "JP", "") gives i18nresources/custom_ja_JP, and ("en", "", "") gives
        // i18nresources/custom_en.
        String name = "i18nresources/custom_" + new Locale(language, country, variant);
        return suffixed ? name + ".zip" : name;
    }
}

package com.zerog.common.java.lang;

/**
 * String helpers.
 */
public class StringUtil
{

    /**
     * Turns each backslash-u escape (four hex digits) into its character and each doubled backslash
     * into one; any other backslash is kept as it is.
     */
    public static String convertFromEscapedUnicode(String text)
    {
        if(text == null)
            return null;
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if(c == '\\' && i + 1 < text.length())
            {
                char next = text.charAt(i + 1);
                if(next == '\\')
                {
                    sb.append('\\');
                    i++;
                    continue;
                }
                // The bound ensures four characters follow. Fewer, or non-hex ones, leave the
                // backslash as plain text.
                if(next == 'u' && i + 6 <= text.length() && text.substring(i + 2, i + 6).matches("[0-9a-fA-F]{4}"))
                {
                    sb.append((char)Integer.parseInt(text.substring(i + 2, i + 6), 16));
                    // Five here plus the loop's step skips all six characters of the escape.
                    i += 5;
                    continue;
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }
}

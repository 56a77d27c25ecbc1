/*
 * Fills each XXX placeholder in a string, left to right, with the matching element of an argument
 * array.
 */
package unnamed;

public class MessageFormatter {
    /**
     * Example: "Copy XXX to XXX" with {"a", "b"} gives "Copy a to b". Arguments are never
     * rescanned, so a part that contains XXX stays literal.
     */
    public static String format(String i18nString, String[] parts) {
        // A string without placeholders always fails, since parts may not be empty and the counts
        // must match.
        if (i18nString == null || i18nString.equals("") || parts == null || parts.length == 0) {
            throw new RuntimeException("base i18String was null");
        }
        int placeholderCount = MessageFormatter.countPlaceholders(i18nString);
        if (placeholderCount != parts.length) {
            throw new RuntimeException("number of arguments did not match number of XXXs in base i18n string");
        }
        String result = "";
        String i18 = i18nString;
        for (int i = 0; i < parts.length; ++i) {
            String part = parts[i];
            int dex = i18.indexOf("XXX");
            result = result + i18.substring(0, dex);
            result = result + part;
            i18 = i18.substring(dex + "XXX".length(), i18.length());
        }
        result = result + i18;
        return result;
    }

    /**
     * Matches do not overlap: "XXXX" counts once.
     */
    private static int countPlaceholders(String string) {
        int count = 0;
        while (string.indexOf("XXX") != -1) {
            string = string.substring(string.indexOf("XXX") + "XXX".length());
            ++count;
        }
        return count;
    }
}

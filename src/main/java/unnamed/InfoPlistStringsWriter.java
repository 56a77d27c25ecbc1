package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the InfoPlist.strings of a Mac OS X application bundle: the localizable names shown by
 * the Finder, as UTF-8 "key = value;" lines. The stream is flushed, not closed.
 */
public class InfoPlistStringsWriter
{
    private StringBuffer text = new StringBuffer();

    public void setBundleName(String name) { put("CFBundleName", name); }
    public void setCopyright(String copyright) { put("NSHumanReadableCopyright", copyright); }
    public void setIdentifier(String identifier) { put("CFBundleIdentifier", identifier); }
    public void setGetInfoString(String info) { put("CFBundleGetInfoString", info); }
    public void setShortVersionString(String version) { put("CFBundleShortVersionString", version); }

    private void put(String key, String value)
    {
        // The backslash is escaped first so that the backslashes added before quotes are not
        // doubled: a"b becomes "a\"b". A null value is written as "null".
        text.append(key).append(" = \"").append(String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"")).append("\";\n");
    }

    public void write(OutputStream out) throws IOException
    {
        // The stream is flushed but left open; closing it is the caller's part.
        out.write(text.toString().getBytes("UTF-8"));
        out.flush();
    }
}

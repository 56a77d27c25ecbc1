/*
 * Builds an XML property list for a Mac OS X bundle in two phases. begin() resets all collected
 * state and seeds three fixed bundle keys, the setters and put/add methods fill the maps and
 * lists, and end() writes them in one pass to the stream given at construction. Plain keys keep
 * their insertion order. A nested Java dictionary is written only when a main class, a class path
 * entry, a VM option or a property was given. begin() must run before any setter, since the maps
 * and vectors are null until then.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Writes the Info.plist of a Mac OS X application bundle: the bundle keys set between begin() and
 * end(), and the Java dictionary (main class, class path, VM options, properties) when there is
 * one. The stream is flushed, not closed.
 */
public class InfoPlistWriter
{
    private OutputStream out;
    /**
     * Linked maps keep the order in which a key was first put; putting it again replaces the value
     * but keeps its place, so putString can override a seeded key without moving it.
     */
    private Map keys;
    private Map javaProperties;
    private Vector classPath;
    private Vector vmOptions;
    private String mainClass;
    /**
     * Written only inside the Java dictionary; setting a JVM version alone does not make that
     * dictionary appear, as the check in end() leaves it out.
     */
    private String jvmVersion;

    public InfoPlistWriter(OutputStream out)
    {
        this.out = out;
    }

    public void begin()
    {
        keys = new LinkedHashMap();
        javaProperties = new LinkedHashMap();
        classPath = new Vector();
        vmOptions = new Vector();
        mainClass = null;
        jvmVersion = null;
        // Seeded before any setter runs, so these three keys always lead the output.
        keys.put("CFBundleInfoDictionaryVersion", "6.0");
        keys.put("CFBundlePackageType", "APPL");
        keys.put("CFBundleSignature", "????");
    }

    public void setBundleName(String name) { keys.put("CFBundleName", name); }
    public void setExecutable(String executable) { keys.put("CFBundleExecutable", executable); }
    public void setIdentifier(String identifier) { keys.put("CFBundleIdentifier", identifier); }
    public void setVersion(String version) { keys.put("CFBundleVersion", version); }
    public void setGetInfoString(String text) { keys.put("CFBundleGetInfoString", text); }
    public void setIconFile(String icon) { keys.put("CFBundleIconFile", icon); }
    public void setMainNibFile(String nib) { keys.put("NSMainNibFile", nib); }
    public void setPrincipalClass(String name) { keys.put("NSPrincipalClass", name); }
    public void setMainClass(String name) { mainClass = name; }
    public void setJVMVersion(String version) { jvmVersion = version; }
    public void putString(String key, String value) { keys.put(key, value); }
    public void putJavaProperty(String key, String value) { javaProperties.put(key, value); }
    public void addClassPathEntry(String entry) { classPath.add(entry); }
    public void addVMOption(String option) { vmOptions.add(option); }

    public void end() throws IOException
    {
        // The writer is flushed but not closed, so closing the stream stays with the caller.
        Writer w = new OutputStreamWriter(out, "UTF-8");
        w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        w.write("<!DOCTYPE plist PUBLIC \"-//Apple Computer//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n");
        w.write("<plist version=\"1.0\">\n<dict>\n");
        writeStrings(w, keys, "\t");
        if (mainClass != null || !classPath.isEmpty() || !vmOptions.isEmpty() || !javaProperties.isEmpty())
        {
            w.write("\t<key>Java</key>\n\t<dict>\n");
            if (mainClass != null)
                writeString(w, "MainClass", mainClass, "\t\t");
            if (jvmVersion != null)
                writeString(w, "JVMVersion", jvmVersion, "\t\t");
            writeArray(w, "ClassPath", classPath);
            writeArray(w, "VMOptions", vmOptions);
            // Once the Java dictionary is written, its Properties dictionary is written too, empty
            // when no property was put.
            w.write("\t\t<key>Properties</key>\n\t\t<dict>\n");
            writeStrings(w, javaProperties, "\t\t\t");
            w.write("\t\t</dict>\n\t</dict>\n");
        }
        w.write("</dict>\n</plist>\n");
        w.flush();
    }

    private static void writeStrings(Writer w, Map map, String indent) throws IOException
    {
        for (Object entry : map.entrySet())
        {
            // The casts need String keys and values; a null value comes out as the text "null",
            // since escape goes through String.valueOf.
            writeString(w, (String) ((Map.Entry) entry).getKey(), (String) ((Map.Entry) entry).getValue(), indent);
        }
    }

    private static void writeString(Writer w, String key, String value, String indent) throws IOException
    {
        w.write(indent + "<key>" + escape(key) + "</key>\n" + indent + "<string>" + escape(value) + "</string>\n");
    }

    private static void writeArray(Writer w, String key, Vector values) throws IOException
    {
        // An empty list writes no key at all, not an empty array.
        if (values.isEmpty())
            return;
        w.write("\t\t<key>" + key + "</key>\n\t\t<array>\n");
        for (int i = 0; i < values.size(); i++)
            w.write("\t\t\t<string>" + escape((String) values.elementAt(i)) + "</string>\n");
        w.write("\t\t</array>\n");
    }

    private static String escape(String text)
    {
        // The ampersand is replaced first so the entities made for angle brackets are not escaped
        // twice: "a<b & c" becomes "a&lt;b &amp; c". Quotes are left as they are, which element
        // text allows.
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

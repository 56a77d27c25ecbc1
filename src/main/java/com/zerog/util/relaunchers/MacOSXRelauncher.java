package com.zerog.util.relaunchers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The main class of a Mac OS X CD-ROM installer bundle: it reads relauncher.properties (named by
 * its argument, beside the bundle's Java archives) and starts the installer's main class in a new
 * VM with the heap and options given there, and exits with its exit code.
 */
public class MacOSXRelauncher
{
    /**
     * The name the authenticator's executables take: the product name without spaces and
     * other characters a file name should not hold, or the bundle name when nothing is left.
     */
    public static String getPreparedProductNameForAuthExes(String productName, String bundleName)
    {
        StringBuffer name = new StringBuffer();
        for (int i = 0; productName != null && i < productName.length(); i++)
        {
            // Only letters, digits and underscores are kept: "My App 2.0" gives "MyApp20".
            if (Character.isLetterOrDigit(productName.charAt(i)) || productName.charAt(i) == '_')
                name.append(productName.charAt(i));
        }
        // A null product name, or one with nothing left, falls back to bundleName.
        return name.length() > 0 ? name.toString() : bundleName;
    }

    public static void main(String[] args) throws IOException, InterruptedException
    {
        Properties properties = new Properties();
        File file = new File(args.length > 0 ? args[0] : "relauncher.properties");
        // A relative name is looked up by its file name with findInPaths; when that gives null,
        // the current folder is used.
        if (!file.isAbsolute())
        {
            String root = com.zerog.util.ZGUtil.findInPaths(file.getName());
            file = new File(root == null ? "." : root, file.getName());
        }
        try (InputStream in = new FileInputStream(file))
        {
            properties.load(in);
        }
        List command = new Vector();
        // The new VM is the same Java installation as this one.
        command.add(new File(System.getProperty("java.home"), "bin" + File.separator + "java").getPath());
        if (properties.getProperty("heap.initial", "").length() > 0)
            command.add("-Xms" + properties.getProperty("heap.initial"));
        if (properties.getProperty("heap.max", "").length() > 0)
            command.add("-Xmx" + properties.getProperty("heap.max"));
        // Options are split on spaces only, so no option can hold a space.
        StringTokenizer options = new StringTokenizer(properties.getProperty("args.extra", ""), " ");
        while (options.hasMoreTokens())
            command.add(options.nextToken());
        if (properties.getProperty("args.debug.location", "").length() > 0)
            command.add("-agentlib:jdwp=transport=dt_socket,server=n,address=" + properties.getProperty("args.debug.location"));
        command.add("-cp");
        // The relauncher's own class path is passed on, so the main class loads from the same
        // archives.
        command.add(System.getProperty("java.class.path"));
        // A missing lax.main.class puts null in the command, and start then throws
        // NullPointerException.
        command.add(properties.getProperty("lax.main.class"));
        ProcessBuilder builder = new ProcessBuilder(command);
        // Output is discarded unless the property is exactly "console"; the same holds for errors
        // below.
        builder.redirectOutput("console".equals(properties.getProperty("lax.stdout.redirect")) ? ProcessBuilder.Redirect.INHERIT
                : ProcessBuilder.Redirect.DISCARD);
        builder.redirectError("console".equals(properties.getProperty("lax.stderr.redirect")) ? ProcessBuilder.Redirect.INHERIT
                : ProcessBuilder.Redirect.DISCARD);
        // Input is inherited so the installer can read from the console.
        builder.redirectInput(ProcessBuilder.Redirect.INHERIT);
        System.exit(builder.start().waitFor());
    }
}

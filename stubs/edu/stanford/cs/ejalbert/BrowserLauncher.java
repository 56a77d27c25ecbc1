package edu.stanford.cs.ejalbert;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Stands in for BrowserLauncher (edu.stanford.cs.ejalbert), which no registry serves: opens the
 * address with the browser command named by the Java property "browser" when it is set, else in
 * the desktop's browser through java.awt.Desktop.
 */
public class BrowserLauncher
{
    public static void openURL(String url) throws IOException
    {
        String browser = System.getProperty("browser");
        if(browser != null)
        {
            new ProcessBuilder(browser, url).inheritIO().start();
            return;
        }
        try
        {
            Desktop.getDesktop().browse(new URI(url));
        }
        catch(URISyntaxException | UnsupportedOperationException e)
        {
            throw new IOException("Cannot open " + url + ": " + e.getMessage());
        }
    }
}

package com.zerog.util.expanders;

/**
 * Picks the expander for an archive by its extension: ExpandToDisk followed by the extension with
 * a capital first letter (ExpandToDiskZip for .zip), and ExpandToDisk for a name without one. An
 * extension with no expander gives a ClassNotFoundException.
 */
public class ExpandHandlerFactory
{
    public ExpandHandler createHandler(String path) throws ClassNotFoundException
    {
        // Only the part after the last slash or backslash is kept. When there is neither, -1 + 1
        // keeps the whole path.
        String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
        int dot = name.lastIndexOf('.');
        // For example, "lib/App.JAR" gives "jar", then "Jar", and so ExpandToDiskJar. A name that
        // ends in a dot gives "", and so ExpandToDisk.
        String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
        if (extension.length() > 0)
        {
            extension = Character.toUpperCase(extension.charAt(0)) + extension.substring(1);
        }
        Class handlerClass = Class.forName(ExpandHandler.class.getPackage().getName() + ".ExpandToDisk" + extension);
        try
        {
            return (ExpandHandler) handlerClass.getDeclaredConstructor().newInstance();
        }
        catch (Exception e)
        {
            // A failure to construct the handler is reported as ClassNotFoundException, with its
            // cause kept.
            throw new ClassNotFoundException(handlerClass.getName(), e);
        }
    }
}

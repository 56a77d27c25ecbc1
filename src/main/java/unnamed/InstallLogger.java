/*
 * Receives DimImporter's progress messages and caught exceptions, each with a text label.
 */
package unnamed;

public interface InstallLogger
{

    public abstract void logMessage(String s);

    public abstract void logException(String s, Exception exception);
}

package unnamed;

/**
 * Turns a path of a project into the path it has after the project was moved.
 */
public interface PathTranslator
{
    /**
     * Gets the path as it was before the project moved.
     */
    public String translate(String path);
}

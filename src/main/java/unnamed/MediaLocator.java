package unnamed;

/**
 * Asked at install time for the folder that holds a media that was not found, for example by
 * asking the user to insert the next disk.
 */
public interface MediaLocator
{
    /**
     * @return the folder to search next, or null when there is none
     */
    String locateContainer(String directory, String previousContainer);
}

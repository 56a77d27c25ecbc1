package unnamed;

/**
 * The Windows registry could not be read or written.
 */
public class RegistryAccessException extends Exception
{
    /**
     * For a failed reg command the message names the key.
     */
    public RegistryAccessException(String message)
    {
        super(message);
    }
}

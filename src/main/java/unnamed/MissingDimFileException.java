package unnamed;

import com.installshield.dim.DimException;

/**
 * Raised when a file that a DIM file set lists is not on the build machine.
 */
public class MissingDimFileException extends DimException
{

    public MissingDimFileException(String message)
    {
        // Carries only a message; no cause is kept.
        super(message);
    }
}

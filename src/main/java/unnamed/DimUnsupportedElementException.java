package unnamed;

import com.installshield.dim.DimException;

/**
 * Raised when a DIM holds an element that cannot be turned into install pieces.
 */
public class DimUnsupportedElementException extends DimException
{

    /**
     * From DimContentsExpander, the message lists the entries that could not be expanded.
     */
    public DimUnsupportedElementException(String message)
    {
        super(message);
    }
}

package com.installshield.dim;

/**
 * Raised when a developer installation manifest cannot be read or expanded.
 */
public class DimException extends Exception
{

    /**
     * The message alone, for failures with no underlying exception.
     */
    public DimException(String message)
    {
        super(message);
    }

    /**
     * The cause is kept, so the parser failure it wraps stays reachable.
     */
    public DimException(String message, Throwable cause)
    {
        super(message, cause);
    }
}

package com.installshield.dim.factory;

import com.installshield.dim.DimException;

/**
 * Raised when a manifest file exists but is not a well-formed manifest.
 */
public class DimParseException extends DimException
{

    /**
     * Subclass of DimException, so callers can catch either. The cause is null for a wrong root
     * tag.
     */
    public DimParseException(String message, Throwable cause)
    {
        super(message, cause);
    }
}

package com.zerog.ia.installer.rules.operators;

/**
 * A rule expression that cannot be evaluated; the message says why.
 */
public class RuleValidationException extends Exception
{
    public RuleValidationException(String message)
    {
        // The messages quote the text that could not be read, or name the missing part.
        super(message);
    }
}

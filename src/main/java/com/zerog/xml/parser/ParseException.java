package com.zerog.xml.parser;

/**
 * An XML file that is not well formed.
 */
public class ParseException extends Exception
{
    /**
     * Only the message is kept; no line or column comes with it.
     */
    public ParseException(String message)
    {
        super(message);
    }
}

package com.zerog.ia.installer.util;

/**
 * A bidirectional expression of a given type (such as "FILE_PATH"), shown with direction marks
 * around its parts.
 */
public class BidiComplexExpression
{

    private String type;

    public BidiComplexExpression(String type)
    {
        this.type = type;
    }

    /**
     * The text without its direction marks and embeddings.
     */
    public String removeMarkers(String text)
    {
        // Removes LRM and RLM, the embeddings and overrides U+202A to U+202E, and the isolates
        // U+2066 to U+2069.
        return text.replaceAll("[\u200E\u200F\u202A-\u202E\u2066-\u2069]", "");
    }
}

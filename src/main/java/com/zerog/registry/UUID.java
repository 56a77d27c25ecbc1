package com.zerog.registry;

/**
 * A unique id of a product, vendor or component, as registered on the target machine.
 */
public class UUID
{
    private final String value;

    private UUID(String value)
    {
        this.value = value;
    }

    public static UUID generate()
    {
        return new UUID(java.util.UUID.randomUUID().toString());
    }

    /**
     * The id written as text; text that is not an id gives IllegalArgumentException.
     */
    public static UUID getInstance(String text)
    {
        // Blanks around the text are ignored, and the stored text is the standard lower-case form,
        // so ids written in upper case compare equal.
        return new UUID(java.util.UUID.fromString(text.trim()).toString());
    }

    public String toString()
    {
        return value;
    }

    public boolean equals(Object other)
    {
        // Equality and hashCode both go by the stored text.
        return other instanceof UUID && ((UUID) other).value.equals(value);
    }

    public int hashCode()
    {
        return value.hashCode();
    }
}

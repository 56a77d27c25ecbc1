/*
 * Hands out one shared factory whose writers encode the characters written to a stream as UTF-8,
 * whatever the platform's default charset.
 */
package unnamed;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Makes the writers of reports, in UTF-8.
 */
public class WriterFactory
{
    private static WriterFactory instance = new WriterFactory();

    public static WriterFactory getInstance()
    {
        return instance;
    }

    public Writer createWriter(OutputStream out)
    {
        return new OutputStreamWriter(out, StandardCharsets.UTF_8);
    }
}

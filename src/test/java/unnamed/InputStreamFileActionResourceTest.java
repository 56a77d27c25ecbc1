package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import org.junit.jupiter.api.Test;

class InputStreamFileActionResourceTest
{
    @Test
    void handsOutTheWrappedStream() throws Exception
    {
        InputStreamFileActionResource resource = new InputStreamFileActionResource(new ByteArrayInputStream("abc".getBytes()));
        resource.setName("custom.jar");
        assertEquals("custom.jar", resource.getName());
        assertEquals("abc", new String(resource.getInputStream().readAllBytes()));
        assertEquals(0, resource.getSize());
    }
}

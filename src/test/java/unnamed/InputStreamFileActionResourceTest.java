/*
 * Tests that ZGExternalMediaLoader finds a file bundled in the installer jar through the thread's
 * context class loader. The returned resource reports the entry's last path segment as its name,
 * plus its size and content. An unknown name throws FileNotFoundException. The original context
 * loader is restored afterwards because the thread is shared with other tests.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.installer.context.FileActionResource;
import com.zerog.resources.ZGExternalMediaLoader;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InputStreamFileActionResourceTest
{
    @TempDir
    File dir;

    @Test
    void bundledFileIsHandedOutWithItsNameAndSize() throws Exception
    {
        File installer = new File(dir, "installer.jar");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(installer)))
        {
            // The entry name keeps the $IA_PROJECT_DIR$ prefix, and the lookup below uses that
            // same path.
            out.putNextEntry(new ZipEntry("$IA_PROJECT_DIR$/lib/custom.jar"));
            out.write("abc".getBytes());
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // A null parent makes the lookup see only the jar, not the test class path.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { installer.toURI().toURL() }, null));
        try
        {
            FileActionResource resource = ZGExternalMediaLoader.getInstance().getResource("$IA_PROJECT_DIR$/lib/custom.jar");
            // The name is expected to be the last path segment, "custom.jar", and the size the 3
            // bytes written.
            assertEquals("custom.jar", ((InputStreamFileActionResource) resource).getName());
            assertEquals(3, resource.getSize());
            assertEquals("abc", new String(resource.getInputStream().readAllBytes()));
            assertThrows(java.io.FileNotFoundException.class, () -> ZGExternalMediaLoader.getInstance().getResource("none.jar"));
        }
        finally
        {
            // Restored in finally so a failed assertion does not leave the jar loader on the
            // shared thread.
            Thread.currentThread().setContextClassLoader(loader);
        }
    }
}

/*
 * Checks DefaultFileAdapter and DefaultFileOutputStream on real files in a JUnit temp directory.
 * It covers writing, reading, renaming and deleting a file, deletes deferred by a replaceable
 * static policy, and redirecting an open output stream to a second file.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DefaultFileAdapterTest
{
    @TempDir
    File dir;

    @Test
    void writesReadsRenamesAndDeletesAFile() throws Exception
    {
        File file = new File(dir, "a.txt");
        DefaultFileAdapter adapter = new DefaultFileAdapter(file.getAbsolutePath());
        assertEquals(FileOperationResult.SUCCESS, adapter.putStream(new ByteArrayInputStream("hello".getBytes()), true).getStatus());
        assertEquals("hello", new String(adapter.getStream().readAllBytes()));
        File moved = new File(dir, "b.txt");
        // Renaming must move the content and leave nothing at the old path.
        adapter.renameTo(moved.getAbsolutePath());
        assertFalse(file.exists());
        assertEquals("hello", new String(Files.readAllBytes(moved.toPath())));

        // The delete policy is static and shared by every adapter, so it is reset in finally even
        // if an assertion fails. This policy defers deletes of paths ending in b.txt.
        DefaultFileAdapter.setDeletePolicy(path -> path.endsWith("b.txt"));
        try
        {
            assertTrue(new DefaultFileAdapter(moved.getAbsolutePath()).delete().isDeferred());
            assertTrue(moved.exists());
        }
        finally
        {
            DefaultFileAdapter.setDeletePolicy(null);
        }
        // With the policy back to null the same delete really removes the file.
        assertEquals(FileOperationResult.SUCCESS, new DefaultFileAdapter(moved.getAbsolutePath()).delete().getStatus());
        assertFalse(moved.exists());
        // Reading a missing file is expected to throw FileNotFoundException rather than return
        // null.
        assertThrows(java.io.FileNotFoundException.class, () -> new DefaultFileAdapter(moved.getAbsolutePath()).getStream());
    }

    @Test
    void outputStreamCreatesTheFileAndRedirects() throws Exception
    {
        File file = new File(dir, "out.txt");
        // Just obtaining the output stream is expected to create the file, before any byte is
        // written.
        OutputStream out = new DefaultFileAdapter(file.getAbsolutePath()).getOutputStream();
        assertTrue(file.exists());
        out.write("one".getBytes());
        ((DefaultFileOutputStream) out).redirect(new File(dir, "two.txt").getAbsolutePath());
        out.write("two".getBytes());
        out.close();
        assertEquals("one", new String(Files.readAllBytes(file.toPath())));
        assertEquals("two", new String(Files.readAllBytes(new File(dir, "two.txt").toPath())));
        // Opening a stream on a directory path is expected to fail with FileNotFoundException.
        assertThrows(java.io.FileNotFoundException.class, () -> new DefaultFileOutputStream(dir.getAbsolutePath()));
    }
}

package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MergeModuleTest
{
    @TempDir
    Path dir;

    @Test
    void inspectsMergeModuleArchive() throws Exception
    {
        File archive = dir.resolve("module.iam.zip").toFile();
        try(ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive)))
        {
            for(String[] entry : new String[][] {{"a.ccm", "one\ntwo\n"}, {"InstallScript.iap_xml", "<x/>"}, {"b.ccm", "three"}, {"readLoc", ""}})
            {
                zip.putNextEntry(new ZipEntry(entry[0]));
                zip.write(entry[1].getBytes("UTF-8"));
            }
        }
        MergeModule module = new MergeModule(archive.getPath());
        assertTrue(module.isValid());
        assertTrue(module.hasReadLoc());
        assertEquals(Arrays.asList("one", "two", "three"), module.readCcmLines());
    }

    @Test
    void corruptOrMissingArchive() throws Exception
    {
        Path corrupt = Files.write(dir.resolve("bad.iam.zip"), "not a zip".getBytes("UTF-8"));
        assertFalse(new MergeModule(corrupt.toFile()).isValid());
        MergeModule missing = new MergeModule(dir.resolve("gone.iam.zip").toFile());
        missing.checkFile();
        assertFalse(missing.isValid());
        assertFalse(new MergeModule().isValid());
    }
}

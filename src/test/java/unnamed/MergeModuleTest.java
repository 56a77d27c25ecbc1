package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import com.zerog.ia.installer.util.ZGPathManager;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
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
            // The .ccm lines are read in archive order: "one\ntwo\n" gives two lines and "three"
            // without a newline gives one.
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
        // A file that is not a zip makes an invalid module.
        assertFalse(new MergeModule(corrupt.toFile()).isValid());
        MergeModule missing = new MergeModule(dir.resolve("gone.iam.zip").toFile());
        missing.checkFile();
        assertFalse(missing.isValid());
        // A module with no file is invalid.
        assertFalse(new MergeModule().isValid());
        MergeModule folder = new MergeModule(dir.toFile());
        assertFalse(folder.isValid());
        // A folder is invalid and reading its .ccm lines throws.
        assertThrows(IOException.class, folder::readCcmLines);
    }

    /**
     * Entries come as name and content pairs; an odd count runs past the array.
     */
    private File zip(String name, String... entries) throws Exception
    {
        File archive = dir.resolve(name).toFile();
        try(ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive)))
        {
            for(int i = 0; i < entries.length; i += 2)
            {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes("UTF-8"));
            }
        }
        return archive;
    }

    @Test
    void extractsMergeModuleResourcesThroughFilterAndResolver() throws Exception
    {
        File resources = dir.resolve("merge").toFile();
        // Resources go under this access path, in a folder named after the archive without .zip.
        ZGPathManager.getInstance().addAccessPath("$IA_MERGE_RESOURCES$", resources.getPath());
        MergeModuleExtractor extractor = new MergeModuleExtractor();
        // Only lib/res.jar comes out. skip.txt is listed in the .ccm file, and the install script,
        // manifest and ccdata are left out too.
        File archive = zip("mod.iam.zip", "list.ccm", "skip.txt\n", "skip.txt", "x", "InstallScript.iap_xml", "<x/>",
                "META-INF/MANIFEST.MF", "m", "ccdata", "c", "lib/res.jar", "jar");
        extractor.setZipFile(archive);
        extractor.setOutputDirectory(dir.resolve("out").toFile());
        File expected = new File(resources, "mod.iam" + File.separator + "lib" + File.separator + "res.jar");
        assertEquals(Arrays.asList(expected), extractor.extract());
        assertEquals("jar", new String(Files.readAllBytes(expected.toPath()), "UTF-8"));
        // Everything went to the resource path, so the output folder is never made.
        assertFalse(dir.resolve("out").toFile().exists());
        // the module is closed after its .ccm lines are read
        assertFalse(Files.list(Path.of("/proc/self/fd")).anyMatch(fd -> archive.equals(target(fd))));
    }

    /**
     * Descriptors that are not links or are gone by the time they are read count as no file.
     */
    private static File target(Path link)
    {
        try
        {
            return Files.readSymbolicLink(link).toFile();
        }
        catch(IOException e)
        {
            return null;
        }
    }

    @Test
    void zipExtractionRefusesEntriesOutsideTheTarget() throws Exception
    {
        ZipExtractor extractor = new ZipExtractor();
        extractor.setOutputDirectory(dir.resolve("out").toFile());
        extractor.setZipFile(zip("ok.zip", "d/", "", "d/a.txt", "a"));
        List files = extractor.extract();
        // The directory entry is listed with its file, in archive order.
        assertEquals(Arrays.asList(dir.resolve("out/d").toFile(), dir.resolve("out/d/a.txt").toFile()), files);
        extractor.setZipFile(zip("evil.zip", "../evil.txt", "e"));
        // An entry that climbs out of the output folder fails the extraction, and nothing is
        // written outside it.
        assertThrows(IOException.class, () -> extractor.extract());
        assertFalse(dir.resolve("evil.txt").toFile().exists());
    }
}

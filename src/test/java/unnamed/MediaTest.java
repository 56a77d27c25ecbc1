/*
 * Checks how build-time media assignment spreads files over fixed-size disks, and how the
 * resulting archives are found again at install time. The first test advances a running MediaID
 * through assignMedia and collects the media entries disk by disk. It stores them with
 * MediaRegistry, then moves a disk folder and resolves it through InstallTimeLocationHandler and a
 * locator callback. The second test saves and reloads media sizes through the MediaSizeTracker
 * shared instance, so it resets the tracker before registering anything.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.resources.Media;
import com.zerog.resources.MediaID;
import com.zerog.resources.Medias;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import java.util.zip.ZipFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MediaTest
{
    @TempDir
    File dir;

    /**
     * Writes a zero-filled file of the given byte count into the temporary folder, so only its
     * size matters to media assignment.
     */
    File file(String name, int size) throws Exception
    {
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    @Test
    void filesAreSpreadOverTheMediaAndFoundOrAskedForAtInstallTime() throws Exception
    {
        File root = new File(dir, "InstallerData");
        Medias medias = new Medias();
        // Three disks of capacity 100 each: the 60-byte a uses 60 of disk 1, and b cannot fit in
        // the 40 left, so it starts disk 2.
        for (int i = 0; i < 3; i++)
            medias.add(new Media("Disk", 100));
        BuildMediaHandler media = new BuildMediaHandler(root.getPath(), medias);
        MediaID current = media.getCurrentMediaId();
        current = BuildManager.assignMedia(media, current, file("a", 60), "files/a");
        assertEquals("1.1", current.toString());
        current = BuildManager.assignMedia(media, current, file("b", 60), "files/b");
        assertEquals("2.1", current.toString());
        // too big for the next disk too: a further span of disk 2
        current = BuildManager.assignMedia(media, current, file("c", 150), "files/c");
        assertEquals("2.2", current.toString());
        Vector entries = new Vector();
        // Walks each disk's spans from 1 until getMediaEntry returns null, so a missing span ends
        // that disk's count; four entries are expected across the three disks.
        for (long disk = 1; disk <= 3; disk++)
            for (long span = 1; media.getMediaEntry(new MediaID(current.getInstallerId(), disk, span)) != null; span++)
                entries.add(media.getMediaEntry(new MediaID(current.getInstallerId(), disk, span)));
        assertEquals(4, entries.size());
        MediaRegistry.store(entries, root);
        // All 150 bytes of c sit under its name in disk 2's archive.
        try (ZipFile zip = new ZipFile(new File(root, "Disk2/InstData/Resource2.zip")))
        {
            assertEquals(150, zip.getEntry("files/c").getSize());
        }

        // at install time the second disk is in another drive, which the locator gives
        File drive = new File(dir, "drive");
        assertTrue(drive.mkdirs() && new File(root, "Disk2").renameTo(new File(drive, "Disk2")));
        InstallTimeLocationHandler handler = new InstallTimeLocationHandler(root.getPath());
        assertEquals(new File(root, "Disk1/InstData/Resource1.zip").getAbsoluteFile(), handler.getMediaFile(handler.getCurrentMediaId()).getAbsoluteFile());
        MediaID spanned = handler.resolveMediaId(new MediaID(current.getInstallerId(), 2, 2));
        assertTrue(handler.isFileComplete(spanned));
        Vector asked = new Vector();
        // The first answer names a folder that does not exist, so the handler must ask again; the
        // second gives the drive, and a third call would get null.
        handler.setMediaLocator((directory, previous) -> {
            asked.add(directory);
            return asked.size() == 1 ? new File(dir, "nowhere").getPath() : asked.size() == 2 ? drive.getPath() : null;
        });
        assertEquals(new File(drive, "Disk2/InstData/Resource2.zip").getAbsoluteFile(), handler.getMediaFile(spanned).getAbsoluteFile());
        assertEquals(2, asked.size());
        // a disk the locator does not give ends the search
        assertTrue(new File(drive, "Disk2").renameTo(new File(dir, "away")));
        handler = new InstallTimeLocationHandler(root.getPath());
        handler.setMediaLocator((directory, previous) -> null);
        assertNull(handler.getMediaFile(spanned));
    }

    @Test
    void mediaSizesAreSavedLoadedAndSavedAgain() throws Exception
    {
        // The tracker is a shared instance, so earlier registrations are cleared first.
        MediaSizeTracker sizes = MediaSizeTracker.getInstance();
        sizes.reset();
        sizes.registerMedia("files/a", 300, "1.1");
        sizes.registerMedia("files/c", 100, "2.1");
        sizes.registerMedia("files/c", 50, "2.2");
        // 400 is 300 for files/a plus 100 for files/c; the second files/c registration raises its
        // count but not the total, as the reload below shows.
        assertEquals(400, sizes.getTotalSize());
        // Serializing with true drops files/a, so the reloaded tracker keeps only files/c, with
        // count 2 and a total of 100.
        sizes.load(sizes.serialize(true));
        assertFalse(sizes.hasMedia("files/a"));
        assertEquals(2, sizes.getMediaCount("files/c"));
        assertEquals(100, sizes.getTotalSize());
        String again = new String(sizes.serialize(false).readAllBytes());
        // Each entry is written as location, size and count on one line, and a lone dash ends the
        // list.
        assertEquals("files/c 100 2\n-\n", again);
        // what is registered later counts in the total, and a location with spaces is read back whole
        sizes.registerMedia("files/read me.txt", 20, "1.1");
        assertEquals(120, sizes.getTotalSize());
        sizes.load(sizes.serialize(false));
        assertEquals(20, sizes.getMediaSize("files/read me.txt"));
    }
}

/*
 * Exercises EnvironmentFileWriter on a shell profile in a temporary folder: it backs the profile
 * up into a stow folder, appends a marked block, makes a copy with that block cut out, and swaps
 * the copy back in. The steps depend on their order. The second backup needs the profile to exist,
 * the trim needs the appended block, and the swap consumes the trimmed copy.
 */
package com.zerog.ia.installer.util.editors;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import unnamed.InstallerFile;

class EnvironmentFileWriterTest
{
    @TempDir
    File dir;

    private List<String> lines(File file) throws Exception
    {
        return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    }

    @Test
    void backsUpAppendsTrimsAndSwapsAProfile() throws Exception
    {
        // the swap keeps its safety copy in the home folder, which a fresh build has not made yet
        new File(System.getProperty("user.home")).mkdirs();
        File stow = new File(dir, "stow");
        stow.mkdir();
        File earlier = new File(stow, "old.bak");
        Files.write(earlier.toPath(), "x".getBytes());
        EnvironmentFileWriter writer = new EnvironmentFileWriter();
        // No .profile exists yet, yet makeBackup still returns a path, and the file at that path
        // is empty.
        String backup = writer.makeBackup(dir.getAbsolutePath(), ".profile", stow.getAbsolutePath());
        assertEquals(0, new File(backup).length());

        InstallerFile profile = new InstallerFile(dir.getAbsolutePath(), ".profile");
        Files.write(profile.toPath(), Arrays.asList("export NAME=Zoë", "  alias ll='ls -l'"), StandardCharsets.UTF_8);
        // Once the profile exists, its backup goes into the stow folder under the name
        // ".profile.1", and the returned absolute path points there.
        assertEquals(new File(stow, ".profile.1").getAbsolutePath(), writer.makeBackup(dir.getAbsolutePath(), ".profile", stow.getAbsolutePath()));
        // The marker line of the appended block names the earlier stow file, and the swap below is
        // expected to delete that file.
        writer.editFile(profile, new Vector(Arrays.asList("# begin", "# The unmodified version of this file is saved in " + earlier + ".", "export PATH=/opt/app:$PATH", "# end")));
        // Narrowing the permissions here lets the swap be checked for keeping them on the restored
        // profile.
        Files.setPosixFilePermissions(profile.toPath(), PosixFilePermissions.fromString("rw-------"));

        InstallerFile trimmed = writer.backupWithoutLineRange(profile, stow.getAbsolutePath(), "# begin", "# end");
        // The alias line loses its two leading spaces in the trimmed copy, so the trim also strips
        // surrounding whitespace from the lines it keeps.
        assertEquals(Arrays.asList("export NAME=Zoë", "alias ll='ls -l'"), lines(trimmed));
        // Start and end markers given in reverse order produce null instead of a copy.
        assertNull(writer.backupWithoutLineRange(profile, stow.getAbsolutePath(), "# end", "# begin"));

        assertTrue(EnvironmentFileWriter.swapFilesAndDeleteBackup(profile, trimmed));
        assertEquals(Arrays.asList("export NAME=Zoë", "alias ll='ls -l'"), lines(profile));
        assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(profile.toPath())));
        assertFalse(trimmed.exists());
        assertFalse(earlier.exists());
        // After a successful swap, no safety copy of the profile is left in the home folder.
        assertFalse(new File(System.getProperty("user.home"), ".profile").exists());
    }
}

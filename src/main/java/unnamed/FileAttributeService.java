/*
 * Applies Unix permissions and group ownership to a file, and on request to everything below it,
 * through the file system's POSIX attribute view. Each position of kinds names the attribute that
 * the same position of values sets. I/O failures come back as FileActionException.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.GroupPrincipal;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFilePermission;
import java.util.HashSet;
import java.util.Set;

/**
 * Sets Unix attributes of files: 0 the permissions (octal, e.g. "775"), 1 the group.
 */
public class FileAttributeService
{
    public static final int PERMISSIONS = 0;
    public static final int GROUP = 1;
    private static FileAttributeService instance = new FileAttributeService();

    public static FileAttributeService getInstance()
    {
        return instance;
    }

    public void setAttributes(File file, int[] kinds, String[] values, boolean recursive) throws FileActionException
    {
        try
        {
            Path path = file.toPath();
            PosixFileAttributeView view = Files.getFileAttributeView(path, PosixFileAttributeView.class);
            // Where the file system has no POSIX view, no attribute is set, but the children are
            // still visited.
            for (int i = 0; view != null && i < kinds.length; i++)
            {
                if (kinds[i] == PERMISSIONS)
                {
                    // The value is read as octal, so "775" becomes 0775 (509).
                    view.setPermissions(permissions(Integer.parseInt(values[i], 8)));
                }
                else if (kinds[i] == GROUP)
                {
                    GroupPrincipal group = path.getFileSystem().getUserPrincipalLookupService().lookupPrincipalByGroupName(values[i]);
                    view.setGroup(group);
                }
            }
            // listFiles gives null for a plain file, which ends the recursion; each child gets the
            // same kinds and values.
            File[] children = recursive ? file.listFiles() : null;
            for (int i = 0; children != null && i < children.length; i++)
            {
                setAttributes(children[i], kinds, values, true);
            }
        }
        catch (IOException e)
        {
            throw new FileActionException("Could not set the attributes of " + file + ": " + e.getMessage(), e);
        }
    }

    private static Set permissions(int mode)
    {
        PosixFilePermission[] all = PosixFilePermission.values();
        Set set = new HashSet();
        for (int i = 0; i < all.length; i++)
        {
            // values() lists owner read, write and execute, then the same for group, then for
            // others, so bit 0400 >> i matches entry i. For 0775, owner and group get all three
            // and others get read and execute.
            if ((mode & (0400 >> i)) != 0)
            {
                set.add(all[i]);
            }
        }
        return set;
    }
}

/*
 * Keeps one shared list of favorite paths for file chooser dialogs in a properties file under the
 * folder from ZGUtil.getHiddenIADirectory. getInstance creates the instance, registers it with
 * ObjectKeeper and loads the file. addFavorite writes the file at once, and finalize writes it
 * again. Entries are stored as favorite.0, favorite.1 and so on, ended by IA_FAVORITES_TERMINATOR
 * or the first missing index; getMacFavorites reads the macOS Favorites folder instead.
 */
package unnamed;

import com.zerog.util.ObjectKeeper;
import com.zerog.util.ZGUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

public class FileChooserFavorites {
    private Properties favoritesProperties;
    private File favoritesFile;
    private static String favoritesHeader = "@(#)com.zerog.ia.FileChooserFavorites.properties\n#\n#Resource strings for InstallAnywhere File Chooser Dialogs";
    private boolean modified = false;
    private static FileChooserFavorites instance = null;

    private FileChooserFavorites() {
        this.favoritesProperties = new Properties();
        this.favoritesFile = new File(ZGUtil.getHiddenIADirectory().getPath() + File.separator + "preferences" + File.separator + "com.zerog.ia.FileChooserFavorites.properties");
    }

    @Override
    public void finalize() {
        this.save();
    }

    public static FileChooserFavorites getInstance() {
        if (instance == null) {
            instance = new FileChooserFavorites();
            ObjectKeeper.addObject(instance);
            instance.load();
        }

        return instance;
    }

    /**
     * A missing file leaves the list empty; a read error is printed and whatever was loaded stays.
     */
    private void load() {
        if (this.favoritesFile.exists()) {
            try {
                FileInputStream stream = new FileInputStream(this.favoritesFile);
                this.favoritesProperties.load(stream);
                stream.close();
            } catch (IOException exception) {
                System.err.println(exception);
            }

        }
    }

    /**
     * Creates the preferences folder if needed. Write errors are only printed, so callers cannot
     * tell that a save failed.
     */
    private void save() {
        try {
            File directory = new File(this.favoritesFile.getParent());
            if (!directory.exists()) {
                directory.mkdirs();
            }

            FileOutputStream stream = new FileOutputStream(this.favoritesFile);
            this.favoritesProperties.save(stream, favoritesHeader);
            stream.flush();
            stream.close();
        } catch (IOException exception) {
            System.err.println(exception);
            System.err.println("Your properties file is probably locked!");
        }

    }

    public void addFavorite(File file) {
        int index = 0;

        // Stops at the first index that is missing or holds the terminator, so the new path
        // overwrites it and a new terminator follows. With favorite.0=/a and favorite.1 as the
        // terminator, adding /b sets favorite.1=/b and favorite.2 to the terminator. Duplicates
        // are added again.
        for(String entry = this.favoritesProperties.getProperty("favorite." + index, null); entry != null && !entry.equals("IA_FAVORITES_TERMINATOR"); entry = this.favoritesProperties.getProperty("favorite." + index, null)) {
            ++index;
        }

        this.favoritesProperties.put("favorite." + index, file.getAbsolutePath());
        ++index;
        this.favoritesProperties.put("favorite." + index, "IA_FAVORITES_TERMINATOR");
        this.save();
    }

    /**
     * Returns null for an empty list but an empty array when every listed path has vanished.
     * Vanished paths are skipped without being removed from the file.
     */
    public File[] getFavorites() {
        File[] favorites = null;
        int index = 0;
        String entry = this.favoritesProperties.getProperty("favorite." + index, null);
        if (entry != null && !entry.equals("IA_FAVORITES_TERMINATOR")) {
            Vector existing = new Vector(5);

            while(entry != null && !entry.equals("IA_FAVORITES_TERMINATOR")) {
                File file = new File(entry);
                if (file.exists()) {
                    existing.addElement(file);
                }

                ++index;
                entry = this.favoritesProperties.getProperty("favorite." + index, null);
            }

            favorites = new File[existing.size()];
            existing.copyInto(favorites);
        }

        return favorites;
    }

    /**
     * Returns null off macOS, when ~/Library/Favorites is missing, or when it cannot be listed.
     */
    public File[] getMacFavorites() {
        File[] favorites = null;
        if (ZGUtil.MACOSX) {
            File favoritesDirectory = new File(System.getProperty("user.home"), "Library/Favorites");
            if (favoritesDirectory.exists()) {
                // Entries are resolved to canonical paths so links to directories count, falling
                // back to the absolute path. The returned files keep each entry's own absolute
                // path.
                File[] directories = favoritesDirectory.listFiles(new FileFilter() {
                    public boolean accept(File file) {
                        String path;
                        try {
                            path = file.getCanonicalPath();
                        } catch (Exception exception) {
                            path = file.getAbsolutePath();
                        }

                        return (new File(path)).isDirectory();
                    }
                });
                if (directories != null) {
                    int count = directories.length;
                    favorites = new File[count];

                    for(int index = 0; index < count; ++index) {
                        favorites[index] = new File(directories[index].getAbsolutePath());
                    }
                }
            }
        }

        return favorites;
    }
}

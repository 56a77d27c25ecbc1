/*
 * Finds, parses and caches JVM resolution specs (files ending in .jvm) per target platform, as one
 * lazily created shared instance. The constructor locates the resource directory's jvms folder,
 * then refreshJVMSpecs fills one array per platform folder by searching any configured alternative
 * directories first and that folder last. One set of spec descriptions spans a whole refresh, so a
 * description already accepted in any directory or platform is reported on standard error and
 * dropped. Callers read the arrays through the per-platform getters, or through
 * getSpecsForThisPlatform, which picks one by build platform id.
 */
package com.zerog.ia.designer.util;

import com.zerog.ia.designer.build.BuildTarget;
import com.zerog.ia.installer.jvmresolution.JVMFileParseExpection;
import com.zerog.ia.installer.jvmresolution.JVMResolutionFileSpec;
import com.zerog.ia.installer.jvmresolution.JVMResolutionSpecParserImpl;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.ZGUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Vector;

import unnamed.Features;

public class DiscoverJavaVMSpecFileUtility {
    /**
     * Created on the first getInstance call and reused afterwards; refreshJVMSpecs rescans the
     * disk without replacing it.
     */
    private static DiscoverJavaVMSpecFileUtility instance = null;
    public static final String SYSTEM_ENV_JVM_SPECS_PATHS_STR = "IA_JVM_SPECS_PATHS";
    /**
     * The jvms folder under the resource directory, or null when it is absent, in which case only
     * alternative directories are searched.
     */
    private File jvmSpecsDir;
    private JVMResolutionFileSpec[] windowsSpecs = null;
    private JVMResolutionFileSpec[] linuxSpecs = null;
    private JVMResolutionFileSpec[] aixSpecs = null;
    private JVMResolutionFileSpec[] solarisSpecs = null;
    private JVMResolutionFileSpec[] hpuxSpecs = null;
    private JVMResolutionFileSpec[] unixWithVMSpecs = null;
    private JVMResolutionFileSpec[] genericUnixSpecs = null;
    /**
     * Descriptions of every spec accepted since the last refresh, across all platform folders;
     * checked to reject duplicates.
     */
    private Vector loadedSpecs;

    private DiscoverJavaVMSpecFileUtility() {
        this.loadedSpecs = new Vector();
        this.jvmSpecsDir = this.setupJVMSpecDirectory();
        this.refreshJVMSpecs();
    }

    public void refreshJVMSpecs() {
        // Clearing the descriptions first lets the rescan accept the same specs again. Platforms
        // load in this order, so when two folders hold specs with the same description, the
        // earlier platform keeps it, for example windows over linux.
        this.loadedSpecs = new Vector();
        this.windowsSpecs = this.setupSpecs(this.jvmSpecsDir, "windows");
        this.linuxSpecs = this.setupSpecs(this.jvmSpecsDir, "linux");
        this.aixSpecs = this.setupSpecs(this.jvmSpecsDir, "aix");
        this.solarisSpecs = this.setupSpecs(this.jvmSpecsDir, "solaris");
        this.hpuxSpecs = this.setupSpecs(this.jvmSpecsDir, "hpux");
        this.unixWithVMSpecs = this.setupSpecs(this.jvmSpecsDir, "unix");
        this.genericUnixSpecs = this.setupSpecs(this.jvmSpecsDir, "generic-unix");
    }

    public static DiscoverJavaVMSpecFileUtility getInstance() {
        if (instance == null) {
            instance = new DiscoverJavaVMSpecFileUtility();
        }
        return instance;
    }

    private JVMResolutionFileSpec[] setupSpecs(File base, String platformFolder) {
        ArrayList altDirsPreferences = null;
        ArrayList envAltDir = null;
        // Alternative directories are gathered only when this feature or edition check passes;
        // otherwise both lists stay null and just the base folder is searched. Both sources are
        // reread for each platform folder, so a refresh picks up changed paths.
        if (Features.hasFeatures(20L) || Features.isEdition(25)) {
            altDirsPreferences = DiscoverJavaVMSpecFileUtility.getPathsFromProperty(Preferences.getPreferences().getStringProperty("designer.resource.paths.jvmspecs", ""));
            envAltDir = DiscoverJavaVMSpecFileUtility.getPathsFromProperty(System.getProperty("lax.nl.env.IA_JVM_SPECS_PATHS", ""));
        }
        return this.setupSpecs(base, altDirsPreferences, envAltDir, platformFolder);
    }

    /**
     * Splits a semicolon-delimited list, expands each entry through the path manager's
     * substitution, and keeps only entries that resolve to existing directories, in listed order.
     * Blank entries and ones that substitute to blank are skipped, and a null split gives an empty
     * list, so the result is never null; for "A;;B" where only B exists, the list holds just B's
     * File.
     */
    public static ArrayList getPathsFromProperty(String pathsProperty) {
        ZGPathManager pathManager = ZGPathManager.getInstance();
        String[] substitutedPaths = ZGUtil.getStringArrayFromDelimitedString(pathsProperty, ";");
        ArrayList paths = new ArrayList();
        int i = 0;
        if (substitutedPaths != null) {
            while (i < substitutedPaths.length) {
                String rawPath = substitutedPaths[i];
                if (rawPath != null && rawPath.trim().length() > 0) {
                    String substitutedFilePath = pathManager.getSubstitutedFilePath(rawPath);
                    if (substitutedFilePath != null && substitutedFilePath.trim().length() > 0) {
                        File pathDir = new File(substitutedFilePath);
                        if (pathDir.exists() && pathDir.isDirectory()) {
                            paths.add(pathDir);
                        }
                    }
                }
                ++i;
            }
        }
        return paths;
    }

    /**
     * Searches preference directories, then environment directories, then base, looking in each
     * for the platformFolder subfolder and parsing its files whose names end in .jvm
     * (case-sensitive). Since the first spec with a given description wins, alternative
     * directories take precedence over base. A file that is missing or fails to parse is printed
     * and skipped. Returns accepted specs in search order, or an empty array when none load.
     */
    private JVMResolutionFileSpec[] setupSpecs(File base, ArrayList altDirsPreferences, ArrayList altDirsEnvironmentVar, String platformFolder) {
        FilenameFilter jvmFileFilter = new FilenameFilter(){

            public boolean accept(File dir, String name) {
                if (name.endsWith(".jvm")) {
                    return true;
                }
                return false;
            }
        };
        ArrayList dirToUse = new ArrayList();
        if (altDirsPreferences != null) {
            dirToUse.addAll(altDirsPreferences);
        }
        if (altDirsEnvironmentVar != null) {
            dirToUse.addAll(altDirsEnvironmentVar);
        }
        if (base != null && base.exists()) {
            dirToUse.add(base);
        }
        ArrayList loadedJRESpecs = new ArrayList();
        for (File nextDirectoryToSearch : (ArrayList<File>) dirToUse) {
            if (nextDirectoryToSearch != null && !nextDirectoryToSearch.exists()) continue;
            nextDirectoryToSearch = new File(nextDirectoryToSearch, platformFolder);
            if (!nextDirectoryToSearch.exists()) continue;
            File[] fileList = nextDirectoryToSearch.listFiles(jvmFileFilter);
            // listFiles returns null when the folder cannot be listed, which this loop guard
            // treats as empty.
            for (int i = 0; fileList != null && i < fileList.length; ++i) {
                JVMResolutionSpecParserImpl nextParser = new JVMResolutionSpecParserImpl();
                try {
                    JVMResolutionFileSpec spec = nextParser.parseJVMFile(fileList[i]);
                    // A description already loaded in this refresh, from any folder, is skipped.
                    if (this.loadedSpecs.contains(spec.getDescription())) {
                        System.err.println("!!! Duplicate JVM Spec Loaded -- description not unique!!!  -" + spec.getDescription());
                        continue;
                    }
                    loadedJRESpecs.add(spec);
                    this.loadedSpecs.add(spec.getDescription());
                }
                catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                catch (JVMFileParseExpection e) {
                    e.printStackTrace();
                }
            }
        }
        JVMResolutionFileSpec[] specs = new JVMResolutionFileSpec[loadedJRESpecs.size()];
        int i = 0;
        for (JVMResolutionFileSpec spec : (ArrayList<JVMResolutionFileSpec>) loadedJRESpecs) {
            specs[i++] = spec;
        }
        return specs;
    }

    private File setupJVMSpecDirectory() {
        File resourceDir = ZGUtil.getResourceDirectory();
        if (resourceDir != null && resourceDir.exists()) {
            File dir = new File(resourceDir, "jvms");
            if (dir != null && dir.exists() && dir.isDirectory()) {
                return dir;
            }
            return null;
        }
        return null;
    }

    public JVMResolutionFileSpec[] getWindowsSpecs() {
        return this.windowsSpecs;
    }

    public JVMResolutionFileSpec[] getLinuxSpecs() {
        return this.linuxSpecs;
    }

    public JVMResolutionFileSpec[] getAixSpecs() {
        return this.aixSpecs;
    }

    public JVMResolutionFileSpec[] getSolarisSpecs() {
        return this.solarisSpecs;
    }

    public JVMResolutionFileSpec[] getHpuxSpecs() {
        return this.hpuxSpecs;
    }

    public JVMResolutionFileSpec[] getUnixWithVMSpecs() {
        return this.unixWithVMSpecs;
    }

    public JVMResolutionFileSpec[] getGenericUnixSpecs() {
        return this.genericUnixSpecs;
    }

    /**
     * Returns the array filled for that platform's folder, for example id 10 gives the linux
     * specs. Any id not listed here yields a one-element array holding an empty string rather than
     * null.
     */
    public Object[] getSpecsForThisPlatform(BuildTarget.BuildPlatform platform) {
        switch (platform.getPlatformId()) {
            case 4: {
                return this.getSolarisSpecs();
            }
            case 7: {
                return this.getUnixWithVMSpecs();
            }
            case 6: {
                return this.getWindowsSpecs();
            }
            case 10: {
                return this.getLinuxSpecs();
            }
            case 9: {
                return this.getHpuxSpecs();
            }
            case 11: {
                return this.getAixSpecs();
            }
            case 15: {
                return this.getGenericUnixSpecs();
            }
        }
        return new Object[]{""};
    }
}

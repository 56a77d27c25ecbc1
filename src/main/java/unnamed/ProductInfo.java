/*
 * Reports product name strings, fixed version numbers, and revision text read from jar manifests.
 * The edition name follows the current edition in Features, so it can change after setEdition or
 * refreshEdition. The revision text is built once and cached in a static field.
 */
package unnamed;

import com.zerog.util.ZGUtil;
import com.zerog.util.xsc;

import java.beans.Beans;
import java.io.File;
import java.io.IOException;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 *
 * Product name, version and revision information.
 *
 */

public final class ProductInfo
{

    /**
     *
     * Return the product name
     *
     */

    public static final String getProductName()
    {
        return "InstallAnywhere 2012";
    }

    /**
     * Editions 20, 15 and 25 get their own suffixed names; any other edition number gets the plain
     * product name.
     */
    public static final String getEditionProductName()
    {
    	if (Features.isEdition(20)) {
    		return "InstallAnywhere 2012 Enterprise";
    	}
    	else if (Features.isEdition(15)) {
    		return "InstallAnywhere 2012 Standard";
    	}
    	else if (Features.isEdition(25)) {
    		return "InstallAnywhere 2012 Enterprise with Cloud Pack";
    	}
    	else return "InstallAnywhere 2012";
    }
    
    public static final String getFullProductName()
    {
        return getEditionProductName() + ("".length() > 0 ? " " : "");
    }

    public static final String getFullVersion()
    {
        // With major version 14, patch level 0 and no snapshot, this gives 14.0.
        return getVersion() + (isSnapshot() ? ".-1" : "");
    }

    public static final String getVersion()
    {
        return getMajorVersion() + "." + getPatchLevel();
    }

    public static final String getDisplayVersion()
    {
        return getMajorVersion() + "." + getPatchLevel();
    }

    /**
     * The product code registered with the designer's licence.
     */
    public static String getProductCode()
    {
        return DesignerLicense.getRegisteredProductCode();
    }

    public static final int getMajorVersion()
    {
        return 14;
    }

    public static final int getPatchLevel()
    {
        return 0;
    }

    public static final boolean hasXscFlag()
    {
        return xsc.b() != '0';
    }

    public static final int getHotfixLevel()
    {
        return 0;
    }

    public static boolean isSnapshot()
    {
        return false;
    }

    /**
     * At design time, reads the Revision-Name attribute from IAClasses.zip in the resource
     * directory (runtime) and in its parent directory (designer). Outside design time, or when
     * neither jar has a value, the result is an empty string. Either way the first result is
     * cached, and later calls return it without re-reading, even if design time changes.
     */
    public static String getRevisionInfo()
    {
        if (revisionInfo == null) {
            if(Beans.isDesignTime())
            {
                File file = null;
                File file1 = null;
                File designerDir = ZGUtil.getResourceDirectory();
                File runtimeJar = new File(designerDir, "IAClasses.zip");
                String runtimeRevision = readManifestAttribute(runtimeJar, "Revision-Name");
                File designerJar = new File(designerDir.getParent(), "IAClasses.zip");
                String designerRevision = readManifestAttribute(designerJar, "Revision-Name");
                // Equal values R1 give Designer/Runtime: R1. Designer A with runtime B gives
                // Designer: A;Runtime: B, and runtime B alone gives Runtime: B.
                if(designerRevision != null && runtimeRevision != null && runtimeRevision.equals(designerRevision))
                    revisionInfo = "Designer/Runtime: " + designerRevision;
                if(revisionInfo == null)
                {
                    if(designerRevision != null)
                        revisionInfo = "Designer: " + designerRevision;
                    if(runtimeRevision != null)
                    {
                        // When only the runtime value exists, revisionInfo is still null here.
                        // Using += on null would produce the text null, so it starts from an empty
                        // string instead.
                        if(designerRevision != null)
                            revisionInfo += ";";
                        else
                            revisionInfo = "";
                        revisionInfo += "Runtime" + ": " + runtimeRevision;
                    }
                }
            }
            if(revisionInfo == null)
                revisionInfo = "";
        }
        return revisionInfo;
    }

    /**
     * Returns null when the jar can't be opened or read, has no manifest, lacks the attribute, or
     * has only whitespace as its value. Try-with-resources closes the jar.
     */
    private static String readManifestAttribute(File jar, String attr)
    {
        String result = null;
        Manifest manifest = null;
        try (JarFile jarFile = new JarFile(jar)) {
            manifest = jarFile.getManifest();
        }
        catch(IOException ex) { }
        if(manifest != null) {
            result = manifest.getMainAttributes().getValue(attr);
            if(result != null && result.trim().equals("")) {
                result = null;
            }
        }
        return result;
    }

    private static String revisionInfo;
}

package com.zerog.ia.installer;

import java.util.Vector;

/**
 * Settings a build configuration shares with related projects: the locales to build.
 */
public class RelatedProjectSettings
{
    private Vector localesToBuild = new Vector();

    /**
     * Returns the held Vector itself, so changes made through it change these settings.
     */
    public Vector getLocalesToBuild() { return localesToBuild; }
    public void setLocalesToBuild(Vector localesToBuild) { this.localesToBuild = localesToBuild; }

    /**
     * The copy gets its own Vector, so adding or removing locales leaves the original alone.
     * Vector.clone is shallow, so the elements are shared.
     */
    public RelatedProjectSettings getACopy()
    {
        RelatedProjectSettings copy = new RelatedProjectSettings();
        copy.setLocalesToBuild((Vector) localesToBuild.clone());
        return copy;
    }
}

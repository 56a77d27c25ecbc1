/*
 * Holds four version numbers that callers may set to any int, with no range checks; only toString
 * reads them together, joining them with dots in order.
 */
package com.zerog.ia.installer.util;

/**
 * A product version: major, minor, revision and sub-revision, shown as "1.0.0.0".
 */
public class Version
{
    /**
     * Starts at 1, while the other three parts start at 0.
     */
    private int major = 1;
    private int minor;
    private int revision;
    private int subRevision;

    public int getMajor() { return major; }
    public void setMajor(int major) { this.major = major; }
    public int getMinor() { return minor; }
    public void setMinor(int minor) { this.minor = minor; }
    public int getRevision() { return revision; }
    public void setRevision(int revision) { this.revision = revision; }
    public int getSubRevision() { return subRevision; }
    public void setSubRevision(int subRevision) { this.subRevision = subRevision; }

    public String toString()
    {
        return major + "." + minor + "." + revision + "." + subRevision;
    }
}

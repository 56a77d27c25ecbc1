package com.zerog.ia.installer.dim;

/**
 * Another DIM that a DIM needs, with the lowest version it accepts (null for any).
 */
public class DIMDependency
{
    /**
     * All three fields start null, and nothing here checks that the name or the uuid is set.
     */
    private String name;
    private String uuid;
    private String version;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
}

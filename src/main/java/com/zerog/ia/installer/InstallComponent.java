package com.zerog.ia.installer;

import com.zerog.registry.UUID;

import unnamed.ResourceComponent;

/**
 * A unit of installation: the actions it holds are installed together, and the component is
 * registered on the target machine under its unique id.
 */
public class InstallComponent extends InstallPiece implements ResourceComponent
{
    private String componentName = "";
    /**
     * Every new component gets a fresh id. The id is among the saved properties, so a saved
     * component keeps the id it was given.
     */
    private UUID uniqueId = UUID.generate();
    private FileAction keyFile;

    public static String[] getSerializableProperties()
    {
        return new String[] { "componentName", "uniqueId", "keyFile" };
    }

    public String getComponentName() { return componentName; }
    public void setComponentName(String componentName) { this.componentName = componentName; }
    public UUID getUniqueId() { return uniqueId; }
    public void setUniqueId(UUID uniqueId) { this.uniqueId = uniqueId; }

    /**
     * The file whose presence shows that the component is installed.
     */
    public FileAction getKeyFile() { return keyFile; }
    /**
     * The key file is null until one is set.
     */
    public void setKeyFile(FileAction keyFile) { this.keyFile = keyFile; }

    /**
     * The component name, empty until set, is what the designer shows.
     */
    public String getVisualNameSelf()
    {
        return componentName;
    }
}

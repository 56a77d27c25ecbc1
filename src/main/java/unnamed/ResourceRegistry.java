package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The resources other than files that this install put on the target machine, in the order they
 * were installed, each with the arguments it gave when it was registered: the uninstaller hands
 * these to the resource's UninstallService to remove it.
 */
public class ResourceRegistry
{
    private static ResourceRegistry instance = new ResourceRegistry();
    private Vector resources = new Vector();
    /**
     * Keyed by the resource itself, so lookups rely on its equals and hashCode.
     */
    private Hashtable arguments = new Hashtable();

    public static ResourceRegistry getInstance()
    {
        return instance;
    }

    /**
     * Registers the resource; its arguments are taken now, while what they are read from still
     * exists.
     */
    public void addResource(RegistryResource resource)
    {
        resources.addElement(resource);
        // Hashtable.put throws on null, so getResourceArguments must not return null.
        arguments.put(resource, resource.getResourceArguments());
    }

    public Vector getResources()
    {
        return resources;
    }

    /**
     * The arguments the resource gave when it was registered.
     */
    public String getArguments(RegistryResource resource)
    {
        // Null for a resource that was never added.
        return (String) arguments.get(resource);
    }
}

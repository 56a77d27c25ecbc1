package unnamed;

/**
 * Something other than a file that an install action put on the target machine, such as a native
 * package, described so that it can be removed at uninstall.
 */
public interface RegistryResource
{
    public String getResourceType();

    /**
     * What the action needs at uninstall to find and remove the resource again.
     */
    public String getResourceArguments();

    public ResourceComponent getResourceComponent();
}

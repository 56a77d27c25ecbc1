package unnamed;

/**
 * What the steps of one build share: the build manager of the configuration being built.
 */
public class BuildContext
{
    private BuildManager buildManager;

    /**
     * One context per build; nothing here replaces the manager afterwards.
     */
    public BuildContext(BuildManager buildManager)
    {
        this.buildManager = buildManager;
    }

    public BuildManager getBuildManager()
    {
        return buildManager;
    }
}

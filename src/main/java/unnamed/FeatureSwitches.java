package unnamed;

/**
 * Switches for designer behaviour that is off unless the Java property
 * "com.zerog.ia.designer.&lt;switch&gt;" is true.
 */
public class FeatureSwitches
{
    /** Several build targets for one platform in a build configuration. */
    public static final String dynamicBuildTargets = "dynamicBuildTargets";

    public static boolean isEnabled(String name)
    {
        // E.g. -Dcom.zerog.ia.designer.dynamicBuildTargets=true, in any case; any other value, or
        // none, is off.
        return Boolean.getBoolean("com.zerog.ia.designer." + name);
    }
}

package unnamed;

/**
 * The unit of installation a registered resource belongs to.
 */
public interface ResourceComponent
{
}

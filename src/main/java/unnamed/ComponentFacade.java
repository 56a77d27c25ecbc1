package unnamed;

/**
 * An object that stands for a window and answers some component calls for it.
 */
public interface ComponentFacade {
}

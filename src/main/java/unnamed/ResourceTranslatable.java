package unnamed;

/**
 * A piece that refers to files of the project by path, so that they can be followed when the
 * project is moved.
 */
public interface ResourceTranslatable
{
    /**
     * Each path the piece holds is to be passed through the translator.
     */
    public void translateResources(PathTranslator translator);
}

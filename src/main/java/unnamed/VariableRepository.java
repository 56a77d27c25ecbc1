package unnamed;

/**
 * Where a variable resolver looks variables up.
 */
public interface VariableRepository
{
    /**
     * The value of the variable, named with or without its dollar signs, or null.
     */
    public String getValueOfVariable(String name);
}

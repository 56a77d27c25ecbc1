/*
 * Implementors reset their own state to default values through setToDefaults.
 */
package unnamed;

public interface Defaultable
{
    public abstract void setToDefaults();
}

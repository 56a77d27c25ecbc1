/*
 * Declares no members; Edition implements it as a marker type.
 */
package unnamed;

public interface EditionType
{
}

/*
 * Plain holder of four public string fields with no behavior.
 */
package unnamed;

public class Quad {
    public String first;
    public String second;
    public String third;
    public String fourth;
}

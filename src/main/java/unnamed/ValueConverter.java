/*
 * Declares a factory method, three single-value conversions and a string conversion.
 */
package unnamed;

public interface ValueConverter {
    Object create();

    Object convertFirst(Object value);

    Object convertSecond(Object value);

    Object convertThird(Object value);

    String convertToString(Object value);
}

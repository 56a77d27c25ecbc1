/*
 * Checks a key validator with entries faked as proxies: validity needs a non-null entry with a
 * non-null, non-empty key, and equal keys make two entries duplicates.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import org.junit.jupiter.api.Test;

class KeyEntryValidatorTest
{
    private static KeyedValueAccessor entry(String key)
    {
        // Every call on the proxy, whatever the method, answers with the given key.
        return (KeyedValueAccessor)Proxy.newProxyInstance(KeyedValueAccessor.class.getClassLoader(),
                new Class[] {KeyedValueAccessor.class}, (proxy, method, args) -> key);
    }

    @Test
    void validatesKeysAndFindsDuplicates()
    {
        EntryValidator validator = new KeyEntryValidator();
        assertTrue(validator.isValid(entry("PATH")));
        assertFalse(validator.isValid(entry("")));
        assertFalse(validator.isValid(entry(null)));
        assertFalse(validator.isValid(null));
        assertTrue(validator.isDuplicate(entry("PATH"), entry("PATH")));
        assertFalse(validator.isDuplicate(entry("PATH"), entry("HOME")));
    }
}

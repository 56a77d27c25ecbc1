/*
 * Tests MessageFormatter.format, which puts each given part into the next XXX placeholder and
 * throws when the parts and placeholders do not match.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MessageFormatterTest
{
    @Test
    void fillsPlaceholdersInOrder()
    {
        // The first part is itself XXX, yet the result keeps it, so substituted text is not
        // scanned again.
        assertEquals("Copy XXX to b.", MessageFormatter.format("Copy XXX to XXX.", new String[] {"XXX", "b"}));
    }

    @Test
    void rejectsMismatchedOrMissingParts()
    {
        assertThrows(RuntimeException.class, () -> MessageFormatter.format("Copy XXX", new String[] {"a", "b"}));
        assertThrows(RuntimeException.class, () -> MessageFormatter.format("Copy", new String[] {"a"}));
        assertThrows(RuntimeException.class, () -> MessageFormatter.format("", new String[] {"a"}));
    }
}

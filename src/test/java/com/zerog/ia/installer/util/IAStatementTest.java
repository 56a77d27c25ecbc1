/*
 * IAStatement fills named placeholders. A name matches with or without its # delimiters, ## gives
 * one #, names missing from the text are ignored, and an unclosed placeholder is rejected when the
 * statement is built.
 */
package com.zerog.ia.installer.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class IAStatementTest
{
    @Test
    void fillsNamedPlaceholders()
    {
        IAStatement statement = new IAStatement("Could not remove #NAME# from #PATH#; ## #NAME#");
        statement.setVariable("#NAME#", "app.ear");
        statement.setVariable("PATH", "/srv");
        statement.setVariable("MISSING", "x");
        assertEquals("Could not remove app.ear from /srv; # app.ear", statement.toString());
        assertThrows(IllegalArgumentException.class, () -> new IAStatement("open #NAME"));
    }
}

/*
 * IAVariableStringResolver returns text unchanged until it has a variable repository. It then
 * resolves nested variables, so $JAVA_ARGS$ becomes -Xmx$HEAP$ and then -Xmx64m, while
 * $CMD_LINE_ARGUMENTS$ and the unset $NONE$ stay as written.
 */
package com.zerog.ia.installer.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class IAVariableStringResolverTest
{
    @Test
    void resolvesFromTheVariablesAndKeepsTheLauncherNames()
    {
        IAVariableStringResolver resolver = new IAVariableStringResolver();
        assertEquals("$JAVA_ARGS$", resolver.resolve("$JAVA_ARGS$"));
        resolver.setVariableRepository(VariableManager.getInstance());
        VariableManager.getInstance().setVariable("JAVA_ARGS", "-Xmx$HEAP$");
        VariableManager.getInstance().setVariable("HEAP", "64m");
        assertEquals("java -Xmx64m $CMD_LINE_ARGUMENTS$ $NONE$", resolver.resolve("java $JAVA_ARGS$ $CMD_LINE_ARGUMENTS$ $NONE$"));
    }
}

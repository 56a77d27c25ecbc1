package com.zerog.ia.script;

/**
 * What a script running inside the installer can ask of its host.
 */
public interface ScriptEnvironment
{
    public String getProductCode();
}

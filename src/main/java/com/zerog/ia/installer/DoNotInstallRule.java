package com.zerog.ia.installer;

/**
 * Keeps a piece from being installed: the rule never holds.
 */
public class DoNotInstallRule extends Rule
{
    public boolean evaluateRule()
    {
        // Returns false whatever the machine or the variables hold.
        return false;
    }
}

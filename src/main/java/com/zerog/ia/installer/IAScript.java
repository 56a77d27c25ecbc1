package com.zerog.ia.installer;

/**
 * The type of a project in compiled form: the class that a source-form project (.iap) becomes.
 */
public interface IAScript
{
}

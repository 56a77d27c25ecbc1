package com.zerog.util.expanders;

/**
 * Expands a war archive, which is a zip archive.
 */
public class ExpandToDiskWar extends ExpandToDiskZip
{
}

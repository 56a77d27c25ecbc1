package com.zerog.util.expanders;

/**
 * Expands a jar archive, which is a zip archive.
 */
public class ExpandToDiskJar extends ExpandToDiskZip
{
}

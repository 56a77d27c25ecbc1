package com.zerog.util.expanders;

/**
 * Expands a ear archive, which is a zip archive.
 */
public class ExpandToDiskEar extends ExpandToDiskZip
{
}

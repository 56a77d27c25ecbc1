package com.zerog.ia.installer.util;

/**
 * A group of controls of a Get User Input panel, as saved with the project.
 */
public class GUIGroupData
{
}

package com.zerog.resources;

import java.util.Vector;

/**
 * The media a distribution is suggested to fit on, in order.
 */
public class Medias extends Vector<Media>
{
}

package com.zerog.ia.installer.exceptions;

/**
 * The installer cannot take a listener of this kind.
 */
public class ListenerUnknownException extends Exception
{
}

package com.zerog.ia.platform;

/**
 * Facts about the machine the installer runs on.
 */
public class Sys
{
    /**
     * The processor architecture of the machine, e.g. "AMD64", "IA64" or "X86"; on Windows that of
     * the system even when a 32-bit VM runs.
     */
    public static String getNativeArchitecture()
    {
        // Windows sets this for a 32-bit process on 64-bit Windows. It is checked first so that a
        // 32-bit VM reports the machine's architecture.
        String arch = System.getenv("PROCESSOR_ARCHITEW6432");
        if (arch == null)
        {
            arch = System.getenv("PROCESSOR_ARCHITECTURE");
        }
        if (arch == null)
        {
            // Outside Windows, the VM's os.arch is used, upper-cased. E.g. "amd64" becomes
            // "AMD64".
            arch = System.getProperty("os.arch");
        }
        return arch.toUpperCase();
    }
}

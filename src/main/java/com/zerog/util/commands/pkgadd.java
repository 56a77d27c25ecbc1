package com.zerog.util.commands;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import unnamed.PlatformCommand;

/**
 * The Solaris package installer (the pkgadd command), run without questions (-n).
 */
public class pkgadd extends PlatformCommand
{
    /**
     * pkgadd could not be run.
     */
    public static class Exception extends java.lang.Exception
    {
        public Exception(String message)
        {
            super(message);
        }
    }

    /**
     * The exit value of pkgadd, described as its manual page does.
     */
    public static class ExitCode
    {
        public int value;

        public ExitCode(int value)
        {
            this.value = value;
        }

        public String toString()
        {
            switch (value)
            {
                case 0: return "successful completion";
                case 1: return "fatal error";
                case 2: return "warning";
                case 3: return "interruption";
                case 4: return "administration";
                case 5: return "administration, interaction is required";
                case 10: return "reboot after installation of all packages";
                case 20: return "reboot after installation of this package";
                default: return "exit value " + value;
            }
        }
    }

    /**
     * Installs the named package from the package file (device), with the admin and response
     * files when they are given.
     */
    public ExitCode install(File packageFile, String packageName, File adminFile, File responseFile) throws Exception
    {
        Vector command = new Vector();
        command.addElement("pkgadd");
        // -n keeps pkgadd from asking questions, so a package that needs an answer ends instead of
        // waiting on input that never comes.
        command.addElement("-n");
        if (adminFile != null)
        {
            command.addElement("-a");
            command.addElement(adminFile.getPath());
        }
        if (responseFile != null)
        {
            command.addElement("-r");
            command.addElement(responseFile.getPath());
        }
        // The options all go before the package name, which pkgadd takes as its operand.
        command.addElement("-d");
        command.addElement(packageFile.getPath());
        command.addElement(packageName);
        try
        {
            // Every exit value is returned, failures too; only a pkgadd that cannot be started
            // raises Exception. Values 10 and 20 still mean the package was installed.
            return new ExitCode(execute(command));
        }
        catch (IOException e)
        {
            throw new Exception("pkgadd: " + e.getMessage());
        }
    }
}

package unnamed;

import java.util.Properties;

/**
 * The launcher properties of a Windows installer, written beside its launcher as &lt;name&gt;.lax:
 * how the launcher starts Java and the installer.
 */
public class Win32InstallerProperties extends Properties
{
    /**
     * @param console whether the installer shows a console window
     * @param logs whether the installer's output goes to log files beside it
     * @param jitName the JIT compiler the VM uses, or null for its own
     * @param vmExecutablePath the bundled VM's executable, empty to search for a VM
     * @param vmOptions further options of the VM
     * @param classPath entries put before the installer's class path
     * @param arguments arguments given to the installer
     * @param execLevel 0 as invoker, 1 highest available, 2 administrator
     */
    public Win32InstallerProperties(String baseName, String osName, boolean console, boolean logs, String jitName, boolean quitOtherApps,
            String vmExecutablePath, String vmOptions, String classPath, String arguments, String architecture, int execLevel)
    {
        setProperty("lax.application.name", baseName + ".exe");
        setProperty("lax.installer.os", osName);
        // Logs take precedence over the console. Neither gives an empty value. Example: baseName
        // "setup" gives "setup_out.log".
        setProperty("lax.stdout.redirect", logs ? baseName + "_out.log" : console ? "console" : "");
        setProperty("lax.stderr.redirect", logs ? baseName + "_err.log" : console ? "console" : "");
        // With no JIT name, the key is left out rather than set empty.
        if (jitName != null)
            setProperty("lax.nl.java.compiler", jitName);
        setProperty("lax.installer.win32.quitotherapps", String.valueOf(quitOtherApps));
        // Properties rejects null values, so this and the strings below must not be null.
        setProperty("lax.nl.current.vm", vmExecutablePath);
        setProperty("lax.nl.java.option.additional", vmOptions);
        setProperty("lax.class.path.prefix", classPath);
        setProperty("lax.command.line.args", arguments);
        setProperty("lax.installer.architecture", architecture);
        // Written as a number, for example "2" for administrator.
        setProperty("lax.installer.win32.execlevel", String.valueOf(execLevel));
    }
}

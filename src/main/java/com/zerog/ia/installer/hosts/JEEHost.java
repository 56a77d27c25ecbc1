package com.zerog.ia.installer.hosts;

/**
 * A JEE application server that archives are deployed to, and how to reach and log in to it.
 */
public class JEEHost extends InstallHost
{
    /**
     * Defaults to Geronimo, given as a literal here rather than as a constant like DBHost's.
     */
    private String serverType = "Geronimo";
    private String serverPath = "";
    private String hostname = "";
    private String port = "";
    /**
     * Starts false, and the username and password start empty.
     */
    private boolean authenticate;
    private String username = "";
    private String password = "";
    /**
     * Records only whether the password is encrypted. Nothing in this class encrypts or decrypts
     * it.
     */
    private boolean alreadyEncrypted;
    private boolean bundleAtBuild;

    public static String[] getSerializableProperties()
    {
        // All nine settings are listed, including the password and both flags.
        return new String[] { "serverType", "serverPath", "hostname", "port", "authenticate", "username",
                "password", "alreadyEncrypted", "bundleAtBuild" };
    }

    public String getServerType() { return serverType; }
    public void setServerType(String s) { this.serverType = s; }
    public String getServerPath() { return serverPath; }
    public void setServerPath(String s) { this.serverPath = s; }
    public String getHostname() { return hostname; }
    public void setHostname(String s) { this.hostname = s; }
    public String getPort() { return port; }
    public void setPort(String s) { this.port = s; }
    public boolean getAuthenticate() { return authenticate; }
    public void setAuthenticate(boolean b) { this.authenticate = b; }
    public String getUsername() { return username; }
    public void setUsername(String s) { this.username = s; }
    public String getPassword() { return password; }
    public void setPassword(String s) { this.password = s; }

    /**
     * Whether the stored password is already encrypted.
     */
    public boolean getAlreadyEncrypted() { return alreadyEncrypted; }
    public void setAlreadyEncrypted(boolean b) { this.alreadyEncrypted = b; }

    /**
     * Whether the server's deployment support is bundled into the installer at build time.
     */
    public boolean getBundleAtBuild() { return bundleAtBuild; }
    public void setBundleAtBuild(boolean b) { this.bundleAtBuild = b; }
}

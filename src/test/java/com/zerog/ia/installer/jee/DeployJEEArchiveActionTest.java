/*
 * Runs DeployJEEArchiveAction under a JEEHost. It deploys a WAR into the server folder named by
 * the host, undeploys it on uninstall, and reports refused or failed deployments. At build time it
 * reads the deployment factory class from a server jar and bundles it with the deploy API classes.
 * Setup builds a project whose host and archive paths are variables, and sets SERVER_HOME and
 * ARCHIVES to folders under the temporary folder. The tests change these variables later to make
 * the server or archive missing. The edition is reset after each test because the tests raise it
 * to allow deploying.
 */
package com.zerog.ia.installer.jee;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.InstallRun;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Uninstaller;
import com.zerog.ia.installer.hosts.JEEHost;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.licensing.EditionHelper;
import com.zerog.util.zip.ZipCreator;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import unnamed.Features;

class DeployJEEArchiveActionTest
{
    @TempDir
    File dir;

    File server;
    JEEHost host;
    DeployJEEArchiveAction action;
    Installer installer;
    InstallRun run;

    @BeforeEach
    void project() throws Exception
    {
        server = new File(dir, "server");
        new File(server, "lib").mkdirs();
        run = new InstallRun(dir, "Shop");
        installer = run.installer;
        host = new JEEHost();
        host.setServerType("Geronimo");
        // The server path stays a variable until install, so changing SERVER_HOME later redirects
        // the next install.
        host.setServerPath("$SERVER_HOME$");
        host.setHostname("localhost");
        host.setPort("8080");
        // The hostname, port and username set here appear in the deployment log line checked by
        // the first test.
        host.setAuthenticate(true);
        host.setUsername("admin");
        host.setPassword("secret");
        installer.addVisualChild(host);
        action = run.add(new DeployJEEArchiveAction(), host);
        // Source type 1 takes the archive from setExistingPath; a later test switches to type 0,
        // which takes a source name.
        action.setSourceType(1);
        action.setExistingPath("$ARCHIVES$/shop.war");
        // The first test expects the archive under the host's server, not under this path.
        action.setServerPath("/elsewhere");
        new File(dir, "archives").mkdirs();
        Files.writeString(new File(dir, "archives/shop.war").toPath(), "war");
        // These variables are set after the action is configured; install is where they are read.
        VariableManager.getInstance().setVariable("SERVER_HOME", server.getPath());
        VariableManager.getInstance().setVariable("ARCHIVES", new File(dir, "archives").getPath());
    }

    @AfterEach
    void edition()
    {
        Features.setEdition(EditionHelper.determineEdition());
    }

    @Test
    void deploysToTheServerOfItsHostAndTheUninstallerUndeploysIt() throws Exception
    {
        // deploying is a feature of the edition
        Features.setEdition(20);
        run.install();
        // The status's own text is the failure message, for diagnosis.
        assertEquals(IAStatus.SUCCESS, InstallRun.statusOf(action).getStatus(), InstallRun.statusOf(action).toString());
        assertEquals("war", Files.readString(new File(server, "deploy/shop.war").toPath()));
        String log = Files.readString(new File(server, "deployments.log").toPath());
        assertTrue(log.startsWith("deploy shop.war to localhost:8080 user=admin"), log);

        run.uninstall();
        assertFalse(new File(server, "deploy/shop.war").exists());
        assertEquals("SUCCESS", VariableManager.getInstance().getVariable("UNINSTALL_SUCCESS"));
    }

    @Test
    void refusedUndeployAndDeployAreReported() throws Exception
    {
        Features.setEdition(20);
        run.install();
        // Deleting the deployed archive makes the undeploy at uninstall fail, so the result
        // becomes INCOMPLETE and names the server folder.
        assertTrue(new File(server, "deploy/shop.war").delete());
        run.uninstall();
        assertEquals("INCOMPLETE", VariableManager.getInstance().getVariable("UNINSTALL_SUCCESS"));
        assertTrue(Arrays.asList(Uninstaller.getInstance().getResultArray())
                .contains("The archive shop.war could not be undeployed from the server at " + server + "."));

        // Points the server at a folder that does not exist, so the next deploy fails with status
        // 97 and a "No Geronimo server at" message.
        VariableManager.getInstance().setVariable("SERVER_HOME", new File(dir, "none").getPath());
        assertEquals(AAMgr.STATUS_ERRORS, run.install());
        IAStatus status = InstallRun.statusOf(action);
        assertEquals(97, status.getStatus());
        assertTrue(status.getMessages().firstElement().toString().startsWith("No Geronimo server at"));

        // a bundled archive the installer lacks fails with the cause
        installer.getMaintModeConfigs().setMaintModeSupportEnabled(false);
        // The archive is not bundled into the run, so the install fails with a
        // FileNotFoundException naming shop.war.
        action.setSourceType(0);
        action.setSourceName("shop.war");
        assertEquals(AAMgr.STATUS_ERRORS, run.install());
        status = InstallRun.statusOf(action);
        assertTrue(status.getMessages().firstElement().toString().endsWith("FileNotFoundException: shop.war"), status.toString());
    }

    @Test
    void readsTheManagerClassFromTheToolsJarAndBundlesTheDeploySupport() throws Exception
    {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // findManagerClass reads this manifest attribute from a jar in the server's lib folder.
        manifest.getMainAttributes().putValue("J2EE-DeploymentFactory-Implementation-Class", "org.example.Factory");
        jar(new File(server, "lib/deploy-tool.jar"), manifest, "org/example/Factory.class");
        // A non-jar file in lib, which the final assertion shows is not bundled.
        Files.writeString(new File(server, "lib/readme.txt").toPath(), "not code");
        File resource = new File(dir, "resource");
        new File(resource, "j2ee").mkdirs();
        // The deploy API jar sits at j2ee/jsr88.jar under a folder added to the class path below,
        // where zipCustomCodeSelf finds it.
        jar(new File(resource, "j2ee/jsr88.jar"), new Manifest(), "javax/enterprise/deploy/Api.class");
        host.setBundleAtBuild(true);

        action.findManagerClass();
        assertEquals("org.example.Factory", action.getManagerClass());

        File zip = new File(dir, "custom.zip");
        String classPath = System.getProperty("java.class.path");
        // The class path change is undone in finally whatever the zipping does, so other tests see
        // the original value.
        System.setProperty("java.class.path", classPath + File.pathSeparator + resource);
        try
        {
            ZipCreator creator = new ZipCreator(new FileOutputStream(zip));
            action.zipCustomCodeSelf(creator);
            creator.close();
        }
        finally
        {
            System.setProperty("java.class.path", classPath);
        }
        try (ZipFile bundled = new ZipFile(zip))
        {
            // The bundle holds the factory class from the server jar and the API class from
            // jsr88.jar, but not readme.txt.
            assertNotNull(bundled.getEntry("org/example/Factory.class"));
            assertNotNull(bundled.getEntry("javax/enterprise/deploy/Api.class"));
            assertNull(bundled.getEntry("readme.txt"));
        }
    }

    /**
     * Writes a jar whose manifest comes first and which has one entry of a single byte.
     */
    void jar(File file, Manifest manifest, String entry) throws Exception
    {
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file), manifest))
        {
            out.putNextEntry(new ZipEntry(entry));
            out.write(1);
        }
    }
}

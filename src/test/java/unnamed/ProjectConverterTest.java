/*
 * Converts a source-text project in place into a compiled script, keeps a backup beside it, and
 * refuses to convert the result again.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.installer.IAScript;
import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectConverterTest
{
    @TempDir
    File dir;

    @Test
    void convertsSourceProjectIntoCompiledScript() throws Exception
    {
        File project = new File(dir, "Legacy.iap");
        Files.write(project.toPath(), "import com.zerog.ia.installer.*;\npublic class InstallScript\n{\n}\n".getBytes("UTF-8"));
        File converted = ProjectConverter.convertInstallScriptProject(project, null);
        assertEquals(project, converted);
        byte[] bytes = Files.readAllBytes(converted.toPath());
        // A throwaway class loader defines the converted bytes directly, proving the file now
        // holds a class that implements IAScript.
        Class script = new ClassLoader(getClass().getClassLoader())
        {
            Class load() { return defineClass(null, bytes, 0, bytes.length); }
        }.load();
        assertTrue(IAScript.class.isAssignableFrom(script));
        assertTrue(new File(dir, "Legacy_oldBackup.iap").exists());
        // The converted file is no longer source text, so a second conversion throws.
        assertThrows(IllegalArgumentException.class, () -> ProjectConverter.convertInstallScriptProject(converted, null));
    }
}

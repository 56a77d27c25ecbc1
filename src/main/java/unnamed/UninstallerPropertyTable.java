package unnamed;

import java.util.Properties;

/**
 * The settings the uninstaller reads from the uninstaller.properties entry of its jar.
 */
public class UninstallerPropertyTable extends Properties
{
}

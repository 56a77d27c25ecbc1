/*
 * Accepts a zip entry name only if it is not in an exclusion list and matches none of the fixed
 * .ccm, META-INF, cc and properties patterns. The exclusion list holds the caller's names plus
 * five defaults, so duplicates are possible.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class MergeModuleEntryFilter
  implements EntryFilter
{
  private List excluded;
  
  public MergeModuleEntryFilter(List excludedNames)
  {
    this.excluded = new ArrayList(excludedNames.size() + 5);
    this.excluded.addAll(excludedNames);
    addDefaults();
  }
  
  private void addDefaults()
  {
    this.excluded.add("MakeExecutableAction");
    this.excluded.add("InstallScript.iap_xml");
    this.excluded.add("MakeExecutableAction_zg_ia_sf.jar");
    this.excluded.add("preinstaller.properties");
    this.excluded.add("uninstallerCustomCode.jar");
  }
  
  /**
   * Removes only the first exact match. The fixed prefix and suffix rules in accepts can't be
   * lifted this way.
   */
  public void removeExclusion(String name)
  {
    int index = this.excluded.indexOf(name);
    if (index > -1) {
      this.excluded.remove(index);
    }
  }
  
  public boolean accepts(String name)
  {
    return (this.excluded.indexOf(name) == -1) && (!name.endsWith(".ccm")) && (!name.startsWith("META-INF")) && (!name.startsWith("cc")) && (!name.startsWith("iaclassesList.txt")) && (!name.startsWith("MM_manifest.properties")) && (!name.startsWith("advertise.properties"));
  }
}

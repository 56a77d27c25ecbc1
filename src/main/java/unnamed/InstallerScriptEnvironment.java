/*
 * Gives scripts the product code held by ProductInfo.
 */
package unnamed;

import com.zerog.ia.script.ScriptEnvironment;

public class InstallerScriptEnvironment
  implements ScriptEnvironment
{
  public String getProductCode()
  {
    return ProductInfo.getProductCode();
  }
}

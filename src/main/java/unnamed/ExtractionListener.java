/*
 * Called with each file or directory an extraction has written.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public abstract interface ExtractionListener
{
  public abstract void onExtracted(File file)
    throws IOException;
}

/*
 * Checks the version strings, and that an edition set through Features adds its name to the
 * product name, with no suffix when no edition is set.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.licensing.EditionHelper;
import org.junit.jupiter.api.Test;

class ProductInfoTest
{
    @Test
    void versionAndEditionNames()
    {
        assertEquals("14.0", ProductInfo.getVersion());
        assertEquals("14.0", ProductInfo.getFullVersion());
        // Features holds the edition statically, so the finally block puts back NO_EDITION for
        // later tests.
        try
        {
            Features.setEdition(15);
            assertEquals(ProductInfo.getProductName() + " Standard", ProductInfo.getEditionProductName());
            Features.setEdition(20);
            assertEquals(ProductInfo.getProductName() + " Enterprise", ProductInfo.getEditionProductName());
            Features.setEdition(25);
            assertEquals(ProductInfo.getProductName() + " Enterprise with Cloud Pack", ProductInfo.getFullProductName());
            Features.setEdition(EditionHelper.NO_EDITION);
            assertEquals(ProductInfo.getProductName(), ProductInfo.getEditionProductName());
        }
        finally
        {
            Features.setEdition(EditionHelper.NO_EDITION);
        }
    }
}

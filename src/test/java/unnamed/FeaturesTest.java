/*
 * Tests of the Features edition gate and the Edition catalogue. Setting an edition number switches
 * on a fixed set of feature bits. hasFeatures is true only when every bit of the mask is on, so
 * edition 15 grants FEATURE_BIT_1 alone, edition 20 adds FEATURE_BIT_0, and edition 25 adds
 * FEATURE_BIT_57. addFeatures and removeFeatures change the live bits held in enterpriseFeatures.
 * The edition is static state shared by all tests, so it is reset after each one.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.licensing.EditionHelper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FeaturesTest
{
    /**
     * Without this reset, the edition a test sets would still gate the features of whichever test
     * runs next.
     */
    @AfterEach
    void clearEdition()
    {
        Features.setEdition(EditionHelper.NO_EDITION);
    }

    @Test
    void editionMasksGateFeatures()
    {
        Features.setEdition(15);
        assertTrue(Features.isEdition(15));
        assertTrue(Features.hasFeatures(Features.FEATURE_BIT_1));
        // Edition 15 has FEATURE_BIT_1 but lacks FEATURE_BIT_0, and a combined mask passes only
        // when all of its bits are set.
        assertFalse(Features.hasFeatures(Features.FEATURE_BIT_0 | Features.FEATURE_BIT_1));
        Features.setEdition(20);
        assertTrue(Features.hasFeatures(Features.FEATURE_BIT_0 | Features.FEATURE_BIT_1));
        assertFalse(Features.hasFeatures(Features.FEATURE_BIT_57));
        Features.setEdition(25);
        assertTrue(Features.hasFeatures(Features.FEATURE_BIT_57));
        // An empty mask is expected to be false rather than passing vacuously.
        assertFalse(Features.hasFeatures(0L));
    }

    @Test
    void noStoredEditionKeepsEveryGateOff()
    {
        // The edition found here is expected to be none of 15, 20 or 25, and under it even a bit
        // added explicitly stays off.
        Features.setEdition(EditionHelper.determineEdition());
        assertFalse(Features.isEdition(15) || Features.isEdition(20) || Features.isEdition(25));
        assertFalse(Features.hasFeatures(Features.FEATURE_BIT_1));
        Features.addFeatures(Features.FEATURE_BIT_38);
        assertFalse(Features.hasFeatures(Features.FEATURE_BIT_38));
    }

    @Test
    void addingPartlyPresentMaskSetsOnlyItsBits()
    {
        Features.setEdition(20);
        // The raw field is read so the exact bits that add and remove change can be compared.
        long before = Features.enterpriseFeatures;
        Features.addFeatures(Features.FEATURE_BIT_57 | Features.FEATURE_BIT_1);
        // FEATURE_BIT_1 is already on under edition 20, so FEATURE_BIT_57 is the only bit the add
        // changes.
        assertEquals(before | Features.FEATURE_BIT_57, Features.enterpriseFeatures);
        // FEATURE_BIT_38 is not set, and removing this mixed mask is expected to leave
        // FEATURE_BIT_57 in place.
        Features.removeFeatures(Features.FEATURE_BIT_57 | Features.FEATURE_BIT_38);
        assertTrue(Features.hasFeatures(Features.FEATURE_BIT_57));
        Features.removeFeatures(Features.FEATURE_BIT_57);
        assertEquals(before, Features.enterpriseFeatures);
    }

    @Test
    void editionCatalogueFindsEditionsByIndexAndCode()
    {
        // Indices 0 to 7 give the same constants as values(); index 8 is past the end and surfaces
        // as ArrayIndexOutOfBoundsException.
        for(int i = 0; i < 8; i++)
            assertSame(Edition.values()[i], Edition.byIndex(i));
        // The code passed in lowercase is expected to match edition 2, while "HED-1234" does not
        // match edition 0.
        assertTrue(Edition.byIndex(2).matchesCode("hvd-1234"));
        assertFalse(Edition.byIndex(0).matchesCode("HED-1234"));
        assertNotEquals(Edition.byIndex(4).toString(), Edition.byIndex(7).toString());
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> Edition.byIndex(8));
    }
}

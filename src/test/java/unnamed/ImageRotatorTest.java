/*
 * Tests of ImageRotator: rotating a 3x2 image a quarter turn counterclockwise into a 2x3 image,
 * and rotatePixels answering null when the array length does not equal width times height.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import javax.swing.JPanel;
import org.junit.jupiter.api.Test;

class ImageRotatorTest
{
    @Test
    void rotatesImageCounterClockwise() throws Exception
    {
        BufferedImage source = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
        int[] pixels = {1, 2, 3, 4, 5, 6};
        source.setRGB(0, 0, 3, 2, pixels, 0, 3);
        JPanel panel = new JPanel();
        Image rotated = ImageRotator.rotateImage(source, panel);
        int[] grabbed = new int[6];
        assertTrue(new PixelGrabber(rotated, 0, 0, 2, 3, grabbed, 0, 2).grabPixels());
        assertEquals(2, rotated.getWidth(panel));
        // The source rows are [1 2 3] and [4 5 6]. Counterclockwise, the right column becomes the
        // top row, giving rows [3 6], [2 5] and [1 4].
        int[] expected = {3, 6, 2, 5, 1, 4};
        // Masking with 0xFFFFFF compares only the colour bits and ignores alpha, since these pixel
        // values carry an alpha of zero.
        for(int i = 0; i < 6; i++)
            assertEquals(expected[i], grabbed[i] & 0xFFFFFF);
    }

    @Test
    void pixelCountMustMatchSize()
    {
        // 5 pixels cannot fill a 3x2 image, which needs 6.
        assertNull(ImageRotator.rotatePixels(new int[5], 3, 2));
    }
}

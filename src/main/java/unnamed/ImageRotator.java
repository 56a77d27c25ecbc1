/*
 * Rotates an AWT image a quarter turn. It waits for the image to load, grabs its pixels, reorders
 * them with rotatePixels and builds a new image with width and height swapped.
 */
package unnamed;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

public class ImageRotator {

    public static Image rotateImage(Image im, Component comp) {

        // get Image as pixels
        MediaTracker mtracker = new MediaTracker(comp);
        mtracker.addImage(im, 0);

        try {
            // Blocking until loading ends makes getWidth and getHeight return real sizes. An
            // interruption or a failed grab yields null.
            mtracker.waitForAll();
            int width = im.getWidth(comp);
            int height = im.getHeight(comp);

            int[] intMatrix = new int[width * height];
            PixelGrabber pgObject = new PixelGrabber(im, 0, 0, width, height, intMatrix, 0, width);
            if (!pgObject.grabPixels())
                return null;

            // create new Image with swapped width, height
            return comp.createImage(new MemoryImageSource(height, width, rotatePixels(intMatrix, width, height), 0, height));
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when the array length isn't width times height. For width 3, height 2 and rows
     * [a b c] [d e f], the output rows are [c f] [b e] [a d].
     */
    public static int[] rotatePixels(int[] matrix, int width, int height) {

        int[] intNew = null;

        if (width * height == matrix.length) {
            // rotate 90 degrees counter-clockwise: the last column becomes the first row
            intNew = new int[width * height];
            int index = 0;

            for (int x = width - 1; x >= 0; x--) {
                for (int y = 0; y < height; y++) {
                    intNew[index++] = matrix[y * width + x];
                }
            }
        }

        return intNew;
    }
}

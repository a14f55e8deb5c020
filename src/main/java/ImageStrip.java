/*
 * Cuts a region out of a larger image, with a transform, and draws it at a given anchor; split
 * cuts a row of equal-size frames from one sheet.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageStrip implements Renderable {

    private Image image = null;

    public ImageStrip(Image sourceImage,
                      int x, int y, int width, int height, int transform) {

        image = Image.createImage(sourceImage, x, y, width, height, transform);
    }

    final public void draw(Graphics g, int posX, int posY, int anchor) {

        g.drawImage(image, posX, posY, anchor);
    }

    final public int getWidth() {
        // Width and height come from the cut image, so a transform that rotates by 90 degrees
        // swaps them relative to the requested width and height.
        return image.getWidth();
    }

    final public int getHeight() {
        return image.getHeight();
    }

    final static public ImageStrip[] split(Image sourceImage,
                                           int x, int y,
                                           int width, int height,
                                           int transform,
                                           int count) {

        // Frames run left to right along row y, with frame i starting at x + i * width: for width
        // 16, frame 2 starts at x + 32. A count of 0 gives an empty array.
        ImageStrip[] frames = new ImageStrip[count];

        for (int i = 0; i < frames.length; i++) {

            frames[i] = new ImageStrip(sourceImage, x + i * width, y, width,
                height, transform);
        }

        return frames;
    }
}

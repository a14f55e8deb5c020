/*
 * Wraps one image decoded from bytes as a Renderable whose size is the image's size; draw passes
 * the anchor straight to drawImage.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageSprite implements Renderable {
    private Image image = null;

    public ImageSprite(byte[] data)
        throws NullPointerException, IllegalArgumentException {

        // A null array throws NullPointerException at data.length; bytes that cannot be decoded
        // make createImage throw IllegalArgumentException.
        this.image = Image.createImage(data, 0, data.length);
    }

    public final void draw(Graphics g, int x, int y, int anchor) {
        g.drawImage(this.image, x, y, anchor);
    }

    public final int getWidth() { return this.image.getWidth(); }

    public final int getHeight() { return this.image.getHeight(); }
}

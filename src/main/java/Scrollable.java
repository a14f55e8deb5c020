/*
 * Tracks a scroll offset into content of a given length seen through a window of a given size, for
 * subclasses that draw it.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Scrollable implements Renderable {
    public int length;
    public int visible;
    public int offset;

    public Scrollable(int len, int size) {
        this.length = len;
        this.visible = size;
    }

    /**
     * Only content longer than the window scrolls; the new offset goes to MathUtil.clamp with
     * bounds 0 and length - visible, which are 0 and 80 for length 200 and visible 120.
     */
    public final void scroll(int amount) {
        if(this.length > this.visible)
            this.offset = MathUtil.clamp(this.offset + amount, 0, this.length - this.visible);
    }

    public abstract void draw(Graphics g, int x, int y, int anchor);

    public abstract int getWidth();

    public abstract int getHeight();
}

/*
 * Holds loading progress as elapsed units out of a fixed duration; subclasses draw it and report
 * its size.
 */
import javax.microedition.lcdui.Graphics;

public abstract class LoadProgress implements Renderable {
    public long duration;
    public long elapsed;

    public LoadProgress(long dur) {
        this.duration = dur;
    }

    /**
     * Ignores zero and negative steps and caps at the duration; for example, duration 796 with 790
     * elapsed plus 15 gives 796.
     */
    public void advance(long p) {
        if(p > 0L)
            this.elapsed = Math.min(this.elapsed + p, this.duration);
    }

    public abstract void draw(Graphics g, int x, int y, int anchor);

    public abstract int getWidth();

    public abstract int getHeight();
}

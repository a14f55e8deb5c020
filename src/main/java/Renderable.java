/*
 * Drawing contract shared by text lines, bars and frames: draw at a point using Graphics anchor
 * flags, and report size in pixels.
 */
import javax.microedition.lcdui.Graphics;

public interface Renderable {

	public void draw(Graphics g, int x, int y, int anchor);
	public int getWidth();
	public int getHeight();
}

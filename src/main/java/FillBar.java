/*
 * Scroll indicator drawn as an outlined box of fixed size with a filled thumb. The thumb's
 * position and length are proportional to offset and visible relative to length. Nothing is drawn
 * when all content fits.
 */
import javax.microedition.lcdui.Graphics;

public final class FillBar extends Scrollable {

	private int width;
	private int height;
	private int color;

	public FillBar(int length, int visible, int width, int height, int color) {

		super(length, visible);

		this.width = width;
		this.height = height;
		this.color = color;
	}

	public final void draw(Graphics g, int x, int y, int anchor) {

		if (length > visible) {

			int anchorY = 0;
			int anchorX = 0;

			// Anchor flags shift the box's top-left corner in the same way as Graphics anchors,
			// for example by the full width for RIGHT.
			if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
				anchorX = -width;
			} else if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
				anchorX = -width / 2;
			}

			if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
				anchorY = -height;
			} else if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
				anchorY = -height / 2;
			}

			g.setColor(color);
			g.drawRect(x + anchorX, y + anchorY, width - 1, height - 1);
			if (length > visible) {
				// For example, length 20, visible 5, height 40 and offset 10 give a thumb that
				// starts 20 pixels down and is 10 pixels tall.
				g.fillRect(x + anchorX, y + anchorY + offset * height / length,
						width, visible * height / length);
			}
		}
	}

	public final int getWidth() {

		return width;
	}

	public final int getHeight() {

		return height;
	}
}

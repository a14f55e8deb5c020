/*
 * Loading bar that forces a synchronous repaint of the main canvas on every advance. It draws a
 * black one-pixel frame with a coloured fill inside, whose width grows with elapsed relative to
 * duration.
 */
import javax.microedition.lcdui.Graphics;

public final class ProgressBar extends LoadProgress {

	private int width;
	private int height;
 	private int color;
	
	public ProgressBar(long duration, int width, int height, int color) {

		super(duration);

		this.width = width;
		this.height = height;
		this.color = color;
	}

	public final void advance(long delta) {

		super.advance(delta);
		
		MainCanvas.getInstance().repaint();
		// serviceRepaints blocks until the pending paint completes, so the bar visibly updates
		// even while the calling thread stays busy loading.
		MainCanvas.getInstance().serviceRepaints();
	}

	public final void draw(Graphics g, int x, int y, int anchor) {
		
		int anchorY = 0;
		int anchorX = 0;

		if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
			anchorX = - width;
		} else if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
			anchorX = - width / 2;
		}
		
		if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
			anchorY = - height;
		} else if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
			anchorY = - height / 2;
		}

		g.setColor(0x00000000);
		g.drawRect(x + anchorX, y + anchorY, width - 1, height - 1);
		g.setColor(color);
		// The 2 pixels subtracted leave room for the frame. For example, width 100 at half of
		// duration gives a fill 48 pixels wide.
		g.fillRect(x + anchorX + 1, y + anchorY + 1, (int) (width * elapsed / duration) - 2, height - 2);
	}

	public final int getWidth() {

		return width;
	}

	public final int getHeight() {

		return height;
	}
}

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Dual-item slider overlay for showing two scrollable information panels side by side
public abstract class Slider extends OverlayScreen {
	private Panel secondItem;
	/**
	 * By default the second item sits top-left and the first top-right, each with a 5-pixel
	 * margin.
	 */
	private int secondX = 5, secondY = 5;
	private int secondAlign = Graphics.TOP | Graphics.LEFT;
	private Scrollable firstItem;
	private int firstX = MainCanvas.screenWidth - 5, firstY = 5,
			firstAlign = Graphics.TOP | Graphics.RIGHT;
	public int step = 5;

	// Stores the two scrollable items that will be shown together in this overlay
	public Slider(Screen parent, Panel menu, Scrollable bar) {
		super(parent);
		this.secondItem = menu;
		this.firstItem = bar;
	}

	// Sets the draw position and anchor for the second overlay item
	public final void setSecondPosition(int x, int y, int align) {
		secondX = x;
		secondY = y;
		secondAlign = align;
	}

	// Sets the draw position and anchor for the first overlay item
	public final void setFirstPosition(int x, int y, int align) {
		firstX = x;
		firstY = y;
		firstAlign = align;
	}

	// Scrolls both linked panels together using the arrow keys
	public void onKeyPressed(int arg, int keyCode) {
		// The second argument is matched against Canvas game actions. Both items scroll by the
		// same step so they stay in step with each other.
		switch (keyCode) {
		case Canvas.LEFT:
		case Canvas.UP:
			secondItem.scroll(-step);
			firstItem.scroll(-step);
			break;
		case Canvas.RIGHT:
		case Canvas.DOWN:
			secondItem.scroll(step);
			firstItem.scroll(step);
			break;
		}
		MainCanvas.getInstance().repaint();
	}

	// Draws the overlay background and both configured sub-panels
	public final void paint(Graphics graphics) {
		// Background and foreground are drawn after the two items, so they end up on top.
		drawOverlay(graphics);
		secondItem.draw(graphics, secondX, secondY, secondAlign);
		firstItem.draw(graphics, firstX, firstY, firstAlign);
		drawBackground(graphics);
		drawForeground(graphics);
	}
}

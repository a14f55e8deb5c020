import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen that hosts one Menu. Keys go to the menu, and its items are drawn in the current language
 * with the selected one on a bar. A screen opened hidden shows the title logo, and the first key
 * shows its items.
 */
public class BaseChoiceScreen extends Screen {

	public Menu menu;

	public boolean hidden;

	public BaseChoiceScreen(Screen parent, Menu menu, boolean hidden) {

		super(parent);

		this.menu = menu;
		this.hidden = hidden;
		menu.parent = this;
	}

	public final void onShow() {

		if (SpaceTrip.musicOn) {
			SpaceTrip.music.play(-1);
		}
	}

	public final void onLeave() {
		; // no-op
	}

	public final void onResume() {

		if (SpaceTrip.musicOn) {
			SpaceTrip.music.play(-1);
		}
	}

	public final void onPause() {

		SpaceTrip.music.reset();
	}

	public final void onKeyPressed(int keyCode, int action) {

		if (hidden) {
			hidden = false;
		} else {
			menu.handleKey(keyCode, action);
		}
		MainCanvas.getInstance().repaint();
	}

	public final void onKeyReleased(int keyCode, int action) {
	}

	public final void paint(Graphics g) {

		SpaceTrip.sprites.getFrame("menu").draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);

		if (hidden) {
			Image logo = (SpaceTrip.getLanguage() == 0) ? AssetCache.russianLogo : AssetCache.englishLogo;
			g.drawImage(logo, MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
		}

		paintItems(g);

		if (hidden == false) {
			drawSoftKeys(g);
		}
	}

	// Draws the items centred on the screen, the selected one over the "lb", "cb", "rb" bar
	public void paintItems(Graphics g) {

		if (hidden) {
			return;
		}

		String code = Locales.codes[SpaceTrip.getLanguage()];
		Renderable left = SpaceTrip.sprites.getFrame("lb");
		Renderable middle = SpaceTrip.sprites.getFrame("cb");
		Renderable right = SpaceTrip.sprites.getFrame("rb");
		int lineHeight = SpaceTrip.bitmapFont.getLineHeight();
		int step = Math.max(lineHeight, middle.getHeight());
		int y = (MainCanvas.screenHeight - step * menu.itemCount()) / 2;

		for (int i = 0; i < menu.itemCount(); i++) {
			String text = menu.getItemText(i, code);

			// A lone item, such as the blank one under a question, is no choice and gets no bar.
			if (i == menu.selected && menu.itemCount() > 1) {
				int width = SpaceTrip.bitmapFont.getWidth(text);
				int x = (MainCanvas.screenWidth - width) / 2;

				for (int barX = x; barX < x + width; barX += middle.getWidth()) {
					middle.draw(g, barX, y, Graphics.TOP | Graphics.LEFT);
				}
				left.draw(g, x, y, Graphics.TOP | Graphics.RIGHT);
				right.draw(g, x + width, y, Graphics.TOP | Graphics.LEFT);
			}

			SpaceTrip.bitmapFont.drawText(g, text, MainCanvas.screenWidth / 2, y + (step - lineHeight) / 2, Graphics.TOP | Graphics.HCENTER);
			y += step;
		}
	}

	// The "back" label is shown only when the left soft key has a screen to return to.
	public void drawSoftKeys(Graphics g) {

		if (parent != null) {
			SpaceTrip.bitmapFont.drawText(g, SpaceTrip.texts.lookupString("back", Locales.codes[SpaceTrip.getLanguage()]), 2, MainCanvas.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
		}
	}
}

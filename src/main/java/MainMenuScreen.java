/*
 * Slider-based menu screen that scrolls one font line per step. It draws a localized title centred
 * at the top, the "menu" overlay image when the sprite cache has it, and a "back" label when there
 * is a parent screen. Music is played again on resume if it is switched on, and reset on pause.
 */
import javax.microedition.lcdui.Graphics;

public final class MainMenuScreen extends Slider {

	public KeyedStrings labelSource;

	public MainMenuScreen(Screen parent, Panel panel, Scrollable control, KeyedStrings labelSource) {

		super(parent, panel, control);

		this.labelSource = labelSource;

		// The scroll step is one text line, so the slider moves exactly one row per step.
		step = SpaceTrip.fontRenderer.getLineHeight();
	}

	public final void onShow() {
		; // no-op
	}

	public final void onResume() {

		if (SpaceTrip.musicOn) {
			// Music resumes when the canvas is shown again and stops on pause.
			SpaceTrip.music.play(-1);
		}
	}

	public final void onPause() {

		SpaceTrip.music.reset();
	}

	public final void onLeave() {
		; // no-op
	}

	public final void onKeyPressed(int keyCode, int action) {
		if (action == -64) { // SOFT1
			// After switching to the parent screen, the key is still passed on to Slider.
			MainCanvas.getInstance().setScreen(parent);
		}

		super.onKeyPressed(keyCode, action);
	}

	public final void onKeyReleased(int keyCode, int action) {
	}

	public final void drawOverlay(Graphics g) {

		Renderable sb = SpaceTrip.sprites.getFrame("menu");

		// The overlay is optional: if the "menu" frame is missing, nothing is drawn.
		if (sb != null) {
			sb.draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
	}

	public final void drawBackground(Graphics g) {

		final int margin = 10;

		SpaceTrip.bitmapFont.drawText(g, labelSource.getValue(Locales.codes[SpaceTrip.getLanguage()]), MainCanvas.screenWidth / 2, margin, Graphics.TOP | Graphics.HCENTER);
	}

	public final void drawForeground(Graphics g) {

		if (parent != null) {
			SpaceTrip.bitmapFont.drawText(g, SpaceTrip.texts.lookupString("back", Locales.codes[SpaceTrip.getLanguage()]), 2, MainCanvas.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
		}
	}
}

import javax.microedition.lcdui.Graphics;

// Name entry panel that adapts the multi-tap text input UI to this game
public final class NameEntryScreen extends MultiTapTextInput {
	public Renderable[] promptLines;

	// Wraps the prompt text and routes command handling to the name-entry dialog logic
	public NameEntryScreen(Screen parent) {
		super(parent, new NameInputHandler(true));
		// Wraps the prompt to the screen width minus 12 pixels.
		promptLines = new TextWrapper(SpaceTrip.sprites, SpaceTrip.bitmapFont,
				MainCanvas.screenWidth - 12).wrap(SpaceTrip.texts.lookupString(
				"yourname", Locales.codes[SpaceTrip.getLanguage()]));
	}

	// Draws the wrapped prompt text that appears above the input field
	public final void drawBackground(Graphics graphics) {
		int y = 18;
		for (int i = 0; i < promptLines.length; i++) {
			// Lines are stacked downward from y = 18.
			promptLines[i].draw(graphics, MainCanvas.screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
			y += promptLines[i].getHeight();
		}
	}

	// Draws the OK and delete hints once text has been entered
	public final void drawForeground(Graphics graphics) {
		if (text.length() > 0) {
			// The OK hint needs a parent screen, because OK returns there.
			if (parent != null) {
				// The hints sit in the lower corners.
				SpaceTrip.bitmapFont.drawText(graphics, SpaceTrip.texts
						.lookupString("ok", Locales.codes[SpaceTrip.getLanguage()]),
						2, MainCanvas.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
			}
			SpaceTrip.bitmapFont.drawText(graphics, SpaceTrip.texts.lookupString(
					"del", Locales.codes[SpaceTrip.getLanguage()]),
					MainCanvas.screenWidth - 2, MainCanvas.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	// Draws the menu sprite in the top-left corner, if it exists
	public final void drawOverlay(Graphics graphics) {
		Renderable sprite;
		if ((sprite = SpaceTrip.sprites.getFrame("menu")) != null) {
			sprite.draw(graphics, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
	}

	// Starts the background theme when the entry screen becomes visible
	public final void onShow() {
		super.onShow();
		if (SpaceTrip.musicOn)
			SpaceTrip.music.play(-1);
	}

	// Restarts the looping music if it is enabled
	public final void onResume() {
		if (SpaceTrip.musicOn)
			SpaceTrip.music.play(-1);
	}

	// Stops the theme music
	public final void onPause() {
		SpaceTrip.music.reset();
	}

	// Draws the current input text together with the visible cursor marker
	public final void paintContent(Graphics graphics) {
		SpaceTrip.fontRenderer.drawText(graphics, text,
				MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
		if (cursorVisible) {
			// x is the left edge of the centred text. Example: text width 30 on a 128-pixel screen
			// gives 49.
			int x = (MainCanvas.screenWidth - SpaceTrip.fontRenderer
					.getWidth(text)) / 2;
			if (text.length() > 0) {
				// Adds the width of characters 0..cursorPos, so the 1-pixel cursor sits after the
				// character at cursorPos.
				x += SpaceTrip.fontRenderer.getSubstringWidth(text, 0,
						cursorPos + 1);
			}
			graphics.setColor(0xffffff);
			graphics.fillRect(x, MainCanvas.screenHeight / 2, 1,
					SpaceTrip.fontRenderer.getLineHeight());
		}
	}
}

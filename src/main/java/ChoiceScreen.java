/*
 * Yes/no prompt screen that word-wraps a localized text once at construction, to the screen width
 * minus 4 pixels. It draws the resulting lines centred horizontally and as a block vertically. The
 * "yes" soft-key label appears only when there is a parent screen; "no" is always drawn.
 */
import javax.microedition.lcdui.Graphics;

public final class ChoiceScreen extends BaseChoiceScreen {

	private Renderable[] items = null;

	public ChoiceScreen(Screen parent, Menu menu, KeyedStrings strings, boolean back) {
		super(parent, menu, back);
		
		TextWrapper wrapper = new TextWrapper(SpaceTrip.sprites, SpaceTrip.bitmapFont, MainCanvas.screenWidth - 4);
		items = wrapper.wrap(strings.getValue(Locales.codes[SpaceTrip.getLanguage()]));
	}
	
	public final void drawSoftKeys(Graphics g) {
		
		if (parent != null) {
			SpaceTrip.bitmapFont.drawText(g, SpaceTrip.texts.lookupString("yes", Locales.codes[SpaceTrip.getLanguage()]), 2, MainCanvas.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
		}
		
		SpaceTrip.bitmapFont.drawText(g, SpaceTrip.texts.lookupString("no", Locales.codes[SpaceTrip.getLanguage()]), MainCanvas.screenWidth - 2, MainCanvas.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
	}

	public final void paintItems(Graphics g) {
		
		super.paintItems(g);
		
		if (hidden == false) {
		 // center the lines vertically
		int y = MainCanvas.screenHeight;
		for (int i = 0; i < items.length; i++) {
			y -= items[i].getHeight();
		}
		
		// The height left after subtracting every line's height, halved, is the top margin. For
		// example, a 160-pixel screen with three 16-pixel lines gives (160 - 48) / 2 = 56.
		y /= 2;
		
		for (int i = 0; i < items.length; i++) {
			items[i].draw(g, MainCanvas.screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
			y += items[i].getHeight();
		}
		}
	}
}

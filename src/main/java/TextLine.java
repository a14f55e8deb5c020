/*
 * One line of text with inline images, given as "<name>" markup. It is parsed and measured once in
 * the constructor and drawn left to right. Text pieces are measured and drawn with the font, and
 * names are looked up as frames in the asset cache. A name without a frame adds no width and draws
 * nothing. The line's height is the font's line height or the height of the tallest image found,
 * whichever is larger.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TextLine implements Renderable {

	public AssetCache resources;
	public TextRenderer font;

	/* even entries hold text, odd entries hold
	 * the names of images placed between them.
	 */
	public String[] parts;

	public int textWidth;
	public int textHeight;

	public TextLine(String text, AssetCache resources, TextRenderer font) {

		this.resources = resources;
		this.font = font;

		Vector lineElements = new Vector();

		StringBuffer element = new StringBuffer();
		// space is true at the start and after each '>', so a tag at those points first gets an
		// empty text entry. This keeps text at even indices and names at odd ones; for example,
		// "<a>hi<b>" gives "", "a", "hi", "b".
		boolean space = true;

		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '<') {
				if (space) {
					lineElements.addElement(new String(""));
				}
				if (element.length() != 0) {
					lineElements.addElement(element.toString());
				}
				element = new StringBuffer();
			} else if (text.charAt(i) == '>') {
				space = true;
				lineElements.addElement(element.toString());
				element = new StringBuffer();
			} else {
				space = false;
				element.append(text.charAt(i));
			}
		}

		if (element.length() != 0) {
			lineElements.addElement(element.toString());
		}

		parts = new String[lineElements.size()];
		lineElements.copyInto(parts);

		textHeight = font.getLineHeight();

		for (int i = 0; i < parts.length; i++) {
			if (i % 2 == 0) {
				// Even entries are text and odd entries are image names, which matches the
				// alternation built above.
				textWidth += font.getWidth(parts[i]);
			} else {
				Renderable sb = resources.getFrame(parts[i]);

				if (sb != null) {
					textWidth += sb.getWidth();
					textHeight = Math.max(textHeight, sb.getHeight());
				}
			}
		}
	}

	public final void draw(Graphics g, int x, int y, int anchor) {

		for (int i = 0; i < parts.length; i++) {
			if (i % 2 == 0) {
				font.drawText(g, parts[i], x, y, anchor);
				// x advances by each piece's width, using the same lookups as the constructor, so
				// the pieces span textWidth in total.
				x += font.getWidth(parts[i]);
			} else {
				Renderable sb = resources.getFrame(parts[i]);
				if (sb != null) {
					sb.draw(g, x, y, anchor);
					x += sb.getWidth();
				}
			}
		}
	}

	public final int getWidth() {

		return textWidth;
	}

	public final int getHeight() {

		return textHeight;
	}
}

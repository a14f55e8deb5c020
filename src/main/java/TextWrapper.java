import java.util.Vector;

public final class TextWrapper {

	public AssetCache images;	// source of line elements
	public AssetCache strings;
	public TextRenderer font;	// rendering object to measure text width
	public int maxWidth;		// width of line

	public TextWrapper(AssetCache images, TextRenderer font, int maxWidth) {

		this.images = images;
		this.font = font;
		this.maxWidth = maxWidth;
	}

	/**
	 * Splits text into TextLines no wider than maxWidth. It breaks at newlines, after spaces, or
	 * before a character when one word alone is too long. Returns null for null text, font or
	 * images; empty text gives one empty line.
	 */
	public final Renderable[] wrap(String text) {

		if (text == null || font == null || images == null) {
			return null;
		}

		Vector lineElements = new Vector();

		int start = 0;
		int wordWidth = 0;
		int lastSpace = -1;

		int spaceStart = 0;
		int wordStart = 0;
		int wordEnd = 0;

		// resolve string references

		for (int i = 0; i < text.length(); i++) {

			if (text.charAt(i) == '<') {

				// indexOf returns -1 when there is no '>', and max turns that into i, so the
				// reference is skipped.
				int term = Math.max(i, text.indexOf('>', i + 1));

				if (term > i) {
					String key = text.substring(i + 1, term);
					// strings is not set by the constructor. While it is null, references stay as
					// tags and are drawn as images.
					if (strings != null && strings.getStringTable(key) != null) {
						// references are always resolved in English
						String ref = strings.lookupString(key, "en");
						text = text.substring(0, i) + ref + text.substring(term + 1);
					}
				}
			}
		}

		for (int i = 0; i < text.length(); i++) {

			int charWidth = 0;

			wordEnd = wordStart = i;

			// start of XML tag

			if (text.charAt(i) == '<') {

				int gt = text.indexOf('>', i + 1);

				if (gt > i) { // found the closing bracket

					wordEnd = Math.max(wordEnd, gt);
					String tag = text.substring(i + 1, wordEnd);

					// Lets the line break right before an image.
					lastSpace = i - 1;

					// An unknown image name counts as zero width.
					Renderable image = images.getFrame(tag);

					if (image != null) {
						charWidth = image.getWidth();
					}

				} else {
					// unterminated tag, count the left angle bracket as part
					// of text
					charWidth = font.getSubstringWidth(text, i, 1);
				}

			} else if (text.charAt(i) == '\n') {

				// wordEnd equals i here, so the newline itself is left out of both lines.
				lineElements.addElement(new TextLine(text.substring(start, wordEnd), images, font));
				start = wordEnd + 1;
				wordWidth = 0;
				lastSpace = -1;
				continue;

			} else { // regular text character

				charWidth = font.getSubstringWidth(text, i, 1);

				if (text.charAt(i) == ' ') {
					lastSpace = i;
				}
			}

			// Assumes no single character or image is wider than maxWidth.
			if (wordWidth + charWidth <= maxWidth) {

				wordWidth += charWidth;
				// For a tag this skips to its '>'; for plain text wordEnd equals i.
				i = wordEnd;

			} else if (lastSpace == -1) { // single word doesn't fit - break at character level

				lineElements.addElement(new TextLine(text.substring(start, wordStart), images, font));
				start = wordStart;
				wordWidth = 0;
				lastSpace = -1;
				// Re-reads the current character at the start of the new line.
				i = wordStart - 1;

			} else { // new word breaks the line width

				// The trailing space stays on the finished line. Scanning restarts after it and
				// measures the word again.
				lineElements.addElement(new TextLine(text.substring(start, lastSpace + 1), images, font));
				start = lastSpace + 1;
				wordWidth = 0;
				i = lastSpace;
				lastSpace = -1;
			}

		}

		lineElements.addElement(new TextLine(text.substring(start), images, font));

		Renderable[] lines = new Renderable[lineElements.size()];
		lineElements.copyInto(lines);

		return lines;
	}
}

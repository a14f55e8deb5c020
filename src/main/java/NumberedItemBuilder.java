/**
 * Reads names and keys from the named RecordStoreCache and closes the cache before building the
 * items. Each pair becomes a LabelledNumber with this font and width, labelled with its 1-based
 * position, for example "1 " followed by the first name. The keys array must be at least as long
 * as the names array.
 */
public final class NumberedItemBuilder {

	public int width; /* max item width */
	public TextRenderer font;

	public NumberedItemBuilder(TextRenderer font, int width) {

		this.width = width;
		this.font = font;
	}

	public final Renderable[] buildItems(String filename) {

		RecordStoreCache source = new RecordStoreCache(filename);
		String[] labels = source.readNames();
		long[] reverseKeys = source.readKeys();
		source.close(); 
		
		LabelledNumber[] items = new LabelledNumber[labels.length];

		for (int i = 0; i < items.length; i++) {
			items[i] = new LabelledNumber(String.valueOf(i + 1) + " "
					+ labels[i], reverseKeys[i], font, width);
		}

		return items;
	}
}

import javax.microedition.lcdui.Graphics;

// Label + Number
public final class LabelledNumber implements Renderable {
    private String text;
    private long value;
    public TextRenderer font;
    private int width;

    // Stores the label text, displayed numeric value, renderer, and label width
    public LabelledNumber(String text, long value, TextRenderer font, int width) {
        this.text = text;
        this.value = value;
        this.font = font;
        this.width = width;
    }

    // Draws the label left-aligned and the numeric value right-aligned at the fixed width
    public final void draw(Graphics graphics, int x, int y, int anchor) {
        // Converts the MIDP anchor bits into a top-left point.
        if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
            y -= getHeight();
        }
        if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
            y -= getHeight() / 2;
        }
        if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
            x -= width;
        }
        if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
            x -= width / 2;
        }
        font.drawText(graphics, text, x, y, Graphics.TOP | Graphics.LEFT);
        // The value is right-aligned at x + width. Example: width 100 anchored
        // RIGHT at x = 120 puts the label at 20 and ends the number at 120.
        font.drawText(graphics, String.valueOf(value), x + width, y, Graphics.TOP | Graphics.RIGHT);
    }

    // Returns the configured label width, which acts as the fixed horizontal layout width
    public final int getWidth() {
        return width;
    }

    // Returns the text line height used by the font
    public final int getHeight() {
        return font.getLineHeight();
    }
}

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
        // Converts MIDP anchor bits (32 BOTTOM, 2 VCENTER, 8 RIGHT, 1 HCENTER) into a top-left
        // point.
        if ((anchor & 32) == 32) {
            y -= getHeight();
        }
        if ((anchor & 2) == 2) {
            y -= getHeight() / 2;
        }
        if ((anchor & 8) == 8) {
            x -= width;
        }
        if ((anchor & 1) == 1) {
            x -= width / 2;
        }
        font.drawText(graphics, text, x, y, 20);
        // The value is right-aligned (24 = TOP|RIGHT) at x + width. Example: width 100 anchored
        // RIGHT at x = 120 puts the label at 20 and ends the number at 120.
        font.drawText(graphics, String.valueOf(value), x + width, y, 24);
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

/*
 * Adapts a platform Font to the TextRenderer calls. Metrics come straight from the font, and
 * drawText sets the stored colour and font on the Graphics before a plain drawString, so both stay
 * set on that Graphics afterwards.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FontText extends TextRenderer {
    private Font font;
    private int color;

    public FontText(Font f, int color) {
        this.font = f;
        this.color = color;
    }

    public final int getLineHeight() { return this.font.getHeight(); }

    public final int getWidth(String str) { return this.font.stringWidth(str); }

    public final void drawText(Graphics g, String str, int x, int y, int anchor) {
        g.setColor(this.color);
        g.setFont(this.font);

        g.drawString(str, x, y, anchor);
    }
}

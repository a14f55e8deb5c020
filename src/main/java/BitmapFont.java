/*
 * Draws text from one image strip in which the glyphs sit side by side. The constructor reads a
 * stream laid out as a boolean flag, a UTF string of the covered characters, one width byte per
 * character, and then image bytes up to the end of the stream. It stores each glyph's left offset
 * in the strip as the sum of the widths before it. getWidth and drawText look up each character's
 * page and index through findPage and findIndex, and use a fallback glyph for characters that are
 * not covered. When the flag is false, the covered set and all looked-up text pass through
 * Storage.toUpper first.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont extends TextRenderer {
    /**
     * Parallel per-page arrays, each built with length one: the strip image, the characters it
     * covers, and each glyph's width and left offset in that strip.
     */
    private Image[] glyphImages;
    private String[] glyphChars;
    private byte[][] glyphWidths;
    private short[][] glyphOffsets;
    private int lineHeight;
    /**
     * Page and index of the glyph measured and drawn for uncovered characters; -1 until the
     * constructor finishes loading.
     */
    private int fallbackPage;
    private int fallbackIndex;
    /**
     * When false, text is run through Storage.toUpper before any lookup, so lookups match the
     * upper-cased character set.
     */
    private boolean encoded;


    public BitmapFont(InputStream stream) {
        this.fallbackPage = -1;
        this.fallbackIndex = -1;

        this.glyphImages = new Image[1];
        this.glyphChars = new String[1];
        this.glyphWidths = new byte[1][];
        this.glyphOffsets = new short[1][];

        try {
            // A null stream returns at once, after the finally block runs, leaving the fallback
            // fields at -1 and the line height at 0; an IOException does the same.
            if(stream == null) {
                return;
            }

            DataInputStream dis = new DataInputStream(stream);
            this.encoded = dis.readBoolean();
            this.glyphChars[0] = dis.readUTF();

            if(!this.encoded) {
                this.glyphChars[0] = Storage.toUpper(this.glyphChars[0]);
            }

            int count = this.glyphChars[0].length();
            this.glyphWidths[0] = new byte[count];
            this.glyphOffsets[0] = new short[count];

            // Offsets are a running sum of widths: for example, widths 5, 3 and 7 give offsets 0,
            // 5 and 8.
            short totalWidth = 0;

            for(int i = 0; i < count; i++) {
                byte w = dis.readByte();
                this.glyphWidths[0][i] = w;
                this.glyphOffsets[0][i] = totalWidth;
                totalWidth += w;
            }

            // Everything after the width table is copied into memory, because Image.createImage
            // decodes from a byte array.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[3072];
            int bytesRead = 0;

            while ((bytesRead = stream.read(buffer, 0, buffer.length)) != -1) {
               baos.write(buffer, 0, bytesRead);
            }

            byte[] result = baos.toByteArray();

            this.glyphImages[0] = Image.createImage(result, 0, result.length);
            // One text line is exactly as tall as the strip.
            this.lineHeight = this.glyphImages[0].getHeight();
        }
        catch(IOException e) {
            return;
        }
        finally {
            try {
                if(stream != null)
                    stream.close();
            } catch(IOException _ex) {
            }
        }

        // Only reached after a full load; the default fallback is the space character (code 32) on
        // page 0.
        if(this.fallbackIndex == -1) {
            this.fallbackPage = 0;
            this.fallbackIndex = this.glyphChars[0].indexOf(32);
        }

        // If the space is not covered, the first glyph of the strip becomes the fallback.
        if(this.fallbackIndex == -1) {
            this.fallbackIndex = 0;
        }
    }

    public final int getLineHeight() { return this.lineHeight; }

    /**
     * Sums glyph widths, using the fallback glyph's width for each uncovered character; for
     * example, widths 5 and 3 for "AB" give 8.
     */
    public final int getWidth(String s) {
        int width = 0;
        int i = 0;
        int j = 0;

        if(!this.encoded) {
            s = Storage.toUpper(s);
        }

        for(int idx = 0; idx < s.length(); idx++) {
            i = this.findIndex(s.charAt(idx));
            j = this.findPage(s.charAt(idx));

            if(i != -1) {
                width += this.glyphWidths[j][i];
            }
            else {
                width += this.glyphWidths[this.fallbackPage][this.fallbackIndex];
            }
        }

        return width;
    }

    /**
     * Shifts the start point for the anchor, then draws each glyph through a one-glyph clip and
     * restores the caller's clip afterwards.
     */
    public final void drawText(Graphics g, String text, int x, int y, int anchor) {
        if(!this.encoded) {
            text = Storage.toUpper(text);
        }

        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        int w = this.getWidth(text);
        int i = 0;
        int j = 0;

        // BOTTOM and BASELINE each raise the text by a full line height, and VCENTER raises it by
        // half a line height.
        if((anchor & Graphics.BOTTOM) == Graphics.BOTTOM)
            y -= this.lineHeight;
        if((anchor & Graphics.BASELINE) == Graphics.BASELINE)
            y -= this.lineHeight;
        if((anchor & Graphics.RIGHT) == Graphics.RIGHT)
            x -= w;
        if((anchor & Graphics.VCENTER) == Graphics.VCENTER)
            y -= this.lineHeight / 2;
        // For example, a 40-pixel-wide text drawn at x=100 with HCENTER starts at x=80.
        if((anchor & Graphics.HCENTER) == Graphics.HCENTER)
            x -= w / 2;

        for(int idx = 0; idx < text.length(); idx++) {
            i = this.findIndex(text.charAt(idx));
            j = this.findPage(text.charAt(idx));

            // Uncovered characters are drawn with the fallback glyph, so page and index are both
            // replaced.
            if(i == -1) {
                i = this.fallbackIndex;
                j = this.fallbackPage;
            }

            // A clip one glyph wide, within the caller's clip, shows only that glyph out of the
            // whole strip, which is shifted left by the glyph's offset.
            g.setClip(clipX, clipY, clipW, clipH);
            g.clipRect(x, y, this.glyphWidths[j][i], this.lineHeight);
            g.drawImage(this.glyphImages[j], x - this.glyphOffsets[j][i], y, Graphics.LEFT | Graphics.TOP);
            // The pen moves right by exactly the glyph width, which matches how getWidth measures.
            x += this.glyphWidths[j][i];
        }

        // Restores the caller's clip, which the loop narrowed for every glyph.
        g.setClip(clipX, clipY, clipW, clipH);
    }

    /**
     * Returns the character's index within the first page that contains it, or -1. The search
     * order is the same as in findPage, so the two results always refer to the same page.
     */
    private int findIndex(char c) {
        if(this.glyphChars == null)
            return -1;

        c = this.decodeChar(c);
        int i = 0;
        int j = 0;

        for(i = 0; i < this.glyphChars.length; i++) {
            if((j = this.glyphChars[i].indexOf(c)) != -1) {
                return j;
            }
        }

        return -1;
    }

    /**
     * Upper-cases a single character through Storage.toUpper when the font is not encoded;
     * otherwise returns the character unchanged.
     */
    private char decodeChar(char c) {
        if(!this.encoded) {
            String s = String.valueOf(c);
            s = Storage.toUpper(s);
            c = s.charAt(0);
        }

        return c;
    }

    /**
     * Returns the first page whose character string contains the character, or -1.
     */
    private int findPage(char c) {
        if(this.glyphChars == null)
            return -1;

        c = this.decodeChar(c);

        for(int i = 0; i < this.glyphChars.length; i++) {
            if(this.glyphChars[i].indexOf(c) != -1) {
                return i;
            }
        }

        return -1;
    }
}

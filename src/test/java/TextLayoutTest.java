/*
 * Checks TextWrapper and TextLine against the stub font (5 pixels a character, 10-pixel lines), a
 * 20 by 12 image named ic and a 50-pixel width. It then checks the bitmap font's clipping on a
 * started phone. lines() joins each line's parts with |.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class TextLayoutTest {
    static String[] lines(TextWrapper wrapper, String text) {
        Renderable[] lines = wrapper.wrap(text);
        String[] joined = new String[lines.length];
        for (int i = 0; i < lines.length; i++)
            joined[i] = String.join("|", ((TextLine) lines[i]).parts);
        return joined;
    }

    static TextWrapper wrapper() {
        AssetCache images = new AssetCache();
        images.putFrame(Stubs.frame(20, 12), "ic");
        return new TextWrapper(images, new Stubs.Font(), 50);
    }

    @Test
    public void linesBreakAfterSpacesInsideLongWordsAndAtNewlines() {
        TextWrapper wrapper = wrapper();
        // A break falls after a space, which stays on the line; a word longer than ten characters
        // is cut at ten; a newline breaks and is dropped.
        assertArrayEquals(new String[] {"hello ", "world ", "again"}, lines(wrapper, "hello world again"));
        assertArrayEquals(new String[] {"abcdefghij", "klm"}, lines(wrapper, "abcdefghijklm"));
        assertArrayEquals(new String[] {"ab", "cd"}, lines(wrapper, "ab\ncd"));
    }

    @Test
    public void imageTagsTakeTheImageWidthAndKeyReferencesAreResolved() {
        TextWrapper wrapper = wrapper();
        // Six letters plus one 20-pixel image fill 50 pixels, so the second image starts a new
        // line, which begins with an empty text part.
        assertArrayEquals(new String[] {"abcdef|ic", "|ic|gh"}, lines(wrapper, "abcdef<ic><ic>gh"));

        wrapper.strings = new AssetCache();
        wrapper.strings.register(new KeyedStrings("ver", new String[] {"en1.2"}));
        // A tag naming a registered KeyedStrings entry is replaced by its text, here 1.2.
        assertArrayEquals(new String[] {"v 1.2"}, lines(wrapper, "v <ver>"));
    }

    @Test
    public void aLineMeasuresItsTextAndImages() {
        TextLine line = new TextLine("a<ic>bc", wrapper().images, new Stubs.Font());
        assertArrayEquals(new String[] {"a", "ic", "bc"}, line.parts);
        // Width is 5 + 20 + 10 = 35, and height is the image's 12, which is taller than the font's
        // 10.
        assertEquals(35, line.getWidth());
        assertEquals(12, line.getHeight());
    }

    static boolean drawnBelow(Graphics g, Image image, int y) {
        // Draws WMW at the top left, then reports whether any non-black pixel lies at or below row
        // y.
        SpaceTrip.bitmapFont.drawText(g, "WMW", 0, 0, Graphics.TOP | Graphics.LEFT);
        int[] pixels = new int[60 * (30 - y)];
        image.getRGB(pixels, 0, 60, 0, y, 60, 30 - y);
        for (int pixel : pixels)
            if ((pixel & 0xFFFFFF) != 0)
                return true;
        return false;
    }

    @Test
    public void theBitmapFontDrawsOnlyInsideTheCallersClip() throws Exception {
        Phone.start();
        new BitmapFont(null);
        Image image = Image.createImage(60, 30);
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 60, 30);
        int half = SpaceTrip.bitmapFont.getLineHeight() / 2;
        // With the clip half a line high nothing appears below it, while the full clip lets the
        // same text show there.
        g.setClip(0, 0, 60, half);
        assertFalse(drawnBelow(g, image, half));
        g.setClip(0, 0, 60, 30);
        assertTrue(drawnBelow(g, image, half));
    }
}

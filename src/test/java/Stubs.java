import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** Test helpers: fixed-size frames and a fixed-width font that records what it draws. */
final class Stubs {
    static Renderable frame(final int width, final int height) {
        return new Renderable() {
            public void draw(Graphics g, int x, int y, int anchor) {
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        };
    }

    static Animation animation(int frames, int width, int height) {
        Renderable[] all = new Renderable[frames];
        for (int i = 0; i < frames; i++)
            all[i] = frame(width, height);
        return new Animation(all);
    }

    /** Five pixels a character, lines ten pixels high; drawText records "text@x,y,anchor". */
    static final class Font extends TextRenderer {
        final Vector<String> drawn = new Vector<String>();

        public int getLineHeight() {
            return 10;
        }

        public int getWidth(String text) {
            return 5 * text.length();
        }

        public void drawText(Graphics g, String text, int x, int y, int anchor) {
            drawn.addElement(text + "@" + x + "," + y + "," + anchor);
        }
    }
}

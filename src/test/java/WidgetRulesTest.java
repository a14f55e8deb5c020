/*
 * Unit tests that pin the scrolling limits of a panel and a fill bar and the clamping of load
 * progress, each by building a widget with fixed sizes and asserting its offset or elapsed value
 * after out-of-range input.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class WidgetRulesTest {
    static Renderable[] rows(int count) {
        Renderable[] rows = new Renderable[count];
        for (int i = 0; i < count; i++)
            rows[i] = Stubs.frame(40, 10);
        return rows;
    }

    static Object offset(Panel panel) throws Exception {
        return Phone.get(Panel.class, panel, "scrollOffset");
    }

    @Test
    public void aPanelScrollsWithinItsContentAndCentresShortContent() throws Exception {
        // Three rows are expected to span 30, so with 20 visible the offset is held between 0 and
        // 10.
        Panel tall = new Panel(rows(3), 40, 20);
        tall.scroll(-5);
        assertEquals(0, offset(tall));
        tall.scroll(100);
        assertEquals(10, offset(tall));

        Panel shortOne = new Panel(rows(3), 40, 50);
        // Content of 30 in a view of 50 leaves 20 spare, and minus half of it centres the rows;
        // scrolling must not move that offset.
        assertEquals(-10, offset(shortOne));
        shortOne.scroll(5);
        assertEquals(-10, offset(shortOne));
    }

    @Test
    public void aScrollBarClampsItsOffsetAndStaysWhenEverythingFits() {
        FillBar bar = new FillBar(100, 40, 5, 40, 0);
        // With 100 of content and 40 shown, the offset is expected to stop at 100 minus 40, which
        // is 60.
        bar.scroll(100);
        assertEquals(60, bar.offset);
        bar.scroll(-200);
        assertEquals(0, bar.offset);
        FillBar fits = new FillBar(30, 40, 5, 40, 0);
        fits.scroll(10);
        assertEquals(0, fits.offset);
    }

    @Test
    public void progressIgnoresEmptyStepsAndStopsAtItsTotal() {
        LoadProgress progress = new LoadProgress(796L) {
            public void draw(Graphics g, int x, int y, int anchor) {
            }

            public int getWidth() {
                return 0;
            }

            public int getHeight() {
                return 0;
            }
        };
        progress.advance(0L);
        progress.advance(-5L);
        assertEquals(0L, progress.elapsed);
        // Here 790 plus 15 is 805, which is expected to be capped at the total of 796.
        progress.advance(790L);
        progress.advance(15L);
        assertEquals(796L, progress.elapsed);
    }
}

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Unit tests of the high score table on a running Phone. The table reads back highest first, keeps
 * at most five entries, and makes room only for a better score. Its entries are drawn as a
 * numbered name with the score to its right.
 */
public class HighScoreRulesTest {
    @BeforeClass
    public static void phone() throws Exception {
        Phone.start();
    }

    @Test
    public void aTableIsReadHighestFirstAndFillsUpToFive() {
        // Entries added as 300, 120 and 500 read back in the order 500, 300, 120, with their names
        // following the same order.
        RecordStoreCache table = new RecordStoreCache("rules-table");
        table.addEntry(300, "c");
        table.addEntry(120, "a");
        table.addEntry(500, "e");
        assertArrayEquals(new long[] {500, 300, 120}, table.readKeys());
        assertArrayEquals(new String[] {"e", "c", "a"}, table.readNames());
        assertEquals(2, table.findLowestId());

        // While three of five places are used, makeRoomFor(0) is false and makeRoomFor(1) is true.
        // Once five are used, 40, which equals the lowest, is refused and the table still has
        // five. 45 is accepted and drops the 40, leaving four.
        assertFalse(table.makeRoomFor(0));
        assertTrue(table.makeRoomFor(1));
        table.addEntry(50, "x");
        table.addEntry(40, "y");
        assertFalse(table.makeRoomFor(40));
        assertEquals(5, table.readKeys().length);
        assertTrue(table.makeRoomFor(45));
        assertArrayEquals(new long[] {500, 300, 120, 50}, table.readKeys());
    }

    @Test
    public void theTableIsShownAsNumberedNamesWithTheirScores() {
        RecordStoreCache table = new RecordStoreCache("rules-shown");
        table.addEntry(70, "Bob");
        table.addEntry(900, "Ann");
        Stubs.Font font = new Stubs.Font();
        // With a width of 126, the score sits at 10 + 126 = 136. Both rows put the rank and name
        // at x 10 with anchor 20 (TOP | LEFT) and the score at x 136 with anchor 24 (TOP | RIGHT),
        // even though the second draw is given x 136 and anchor 24. Only y follows each draw.
        Renderable[] items = new NumberedItemBuilder(font, 126).buildItems("rules-shown");
        assertEquals(2, items.length);
        items[0].draw(null, 10, 20, 20);
        items[1].draw(null, 136, 30, 24);
        assertEquals("[1 Ann@10,20,20, 900@136,20,24, 2 Bob@10,30,20, 70@136,30,24]", font.drawn.toString());
        assertEquals(10, items[1].getHeight());
    }
}

/*
 * Types keys into a NameEntryScreen and checks multi-tap text entry and cursor editing. type()
 * passes each raw key with the canvas's game action for it, so the phone must be started first for
 * MainCanvas.getInstance() to exist.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class NameEntryRulesTest {
    @BeforeClass
    public static void phone() throws Exception {
        Phone.start();
    }

    static void type(NameEntryScreen entry, int... keys) {
        for (int key : keys)
            entry.onKeyPressed(key, MainCanvas.getInstance().getGameAction(key));
    }

    @Test
    public void keysCycleWithinTheTimerAndInsertAfterIt() throws Exception {
        NameEntryScreen entry = new NameEntryScreen(null);
        type(entry, Canvas.KEY_NUM2);
        assertEquals("a", entry.text);
        // Further presses of 2 within the timer cycle the same letter through a, b, c and 2, then
        // back to a, replacing it rather than adding.
        type(entry, Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM2);
        assertEquals("2", entry.text);
        type(entry, Canvas.KEY_NUM2);
        assertEquals("a", entry.text);
        type(entry, Canvas.KEY_NUM7, Canvas.KEY_NUM7, Canvas.KEY_NUM7, Canvas.KEY_NUM7);
        assertEquals("as", entry.text);
        // Waiting past the timer ends the pending letter, so the next 7 adds a new one.
        Thread.sleep(1300);
        type(entry, Canvas.KEY_NUM7);
        assertEquals("asp", entry.text);
        // # adds nothing itself, and the 4 and 6 after it come out as capital G and M, while * and
        // 0 insert themselves.
        type(entry, Canvas.KEY_POUND, Canvas.KEY_NUM4, Canvas.KEY_NUM6, Canvas.KEY_STAR, Canvas.KEY_NUM0);
        assertEquals("aspGM*0", entry.text);
        // Key 1 leaves the text unchanged.
        type(entry, Canvas.KEY_NUM1, Canvas.KEY_NUM1);
        assertEquals("aspGM*0", entry.text);
    }

    @Test
    public void theCursorMovesAndDeletesAtBothEnds() throws Exception {
        NameEntryScreen entry = new NameEntryScreen(null);
        type(entry, Canvas.KEY_NUM2, Canvas.KEY_NUM3, Canvas.KEY_NUM4);
        assertEquals("adg", entry.text);
        assertEquals(2, entry.cursorPos);
        // cursorPos is the index of the character that typing inserts after and that the right
        // soft key removes. It stops at 0 and at the last index.
        type(entry, Phone.ARROW_LEFT, Phone.ARROW_LEFT, Phone.ARROW_LEFT);
        assertEquals(0, entry.cursorPos);
        type(entry, Canvas.KEY_NUM5);
        assertEquals("ajdg", entry.text);
        type(entry, Phone.ARROW_RIGHT, Phone.ARROW_RIGHT, Phone.ARROW_RIGHT, Phone.ARROW_RIGHT);
        assertEquals(3, entry.cursorPos);
        type(entry, Phone.RIGHT_SOFT);
        assertEquals("ajd", entry.text);
        type(entry, Phone.ARROW_LEFT, Phone.ARROW_LEFT, Phone.ARROW_LEFT, Phone.RIGHT_SOFT);
        assertEquals("jd", entry.text);
        assertEquals(0, entry.cursorPos);
    }
}

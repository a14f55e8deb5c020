/*
 * Drives Menu.handleKey directly with game actions and raw key codes, through a subclass that
 * records each activated index instead of acting on it.
 */
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MenuRulesTest {
    static class Recorder extends Menu {
        final Vector<Integer> activated = new Vector<Integer>();

        Recorder(int items) {
            // Only the array length matters to these tests, and its entries stay null.
            super(new KeyedStrings[items]);
        }

        public void activate(int index) {
            activated.addElement(index);
        }
    }

    @Test
    public void movesWrapAtBothEndsAndFireOrTheRightSoftKeyActivates() {
        Recorder menu = new Recorder(3);
        // UP from the first item wraps to the last, RIGHT from the last wraps to the first, and
        // LEFT moves back like UP.
        menu.handleKey(0, Canvas.UP);
        assertEquals(2, menu.selected);
        menu.handleKey(0, Canvas.RIGHT);
        assertEquals(0, menu.selected);
        menu.handleKey(0, Canvas.LEFT);
        assertEquals(2, menu.selected);
        menu.handleKey(0, Canvas.DOWN);
        menu.handleKey(0, Canvas.DOWN);
        assertEquals(1, menu.selected);
        menu.handleKey(0, Canvas.FIRE);
        menu.handleKey(0, Canvas.DOWN);
        // FIRE activates item 1, then DOWN and the right soft key code -81 activate item 2.
        menu.handleKey(0, -81);
        assertEquals("[1, 2]", menu.activated.toString());
    }

    @Test
    public void theLeftSoftKeyDoesNothingWithoutAGrandparent() {
        Recorder menu = new Recorder(2);
        // The parent screen is built with no parent of its own, so the left soft key, -64, neither
        // activates nor moves.
        menu.parent = new LoadingScreen(null, null, null, 0, null, false);
        menu.handleKey(0, -64);
        assertEquals(0, menu.activated.size());
        assertEquals(0, menu.selected);
    }
}

/*
 * End-to-end test of the main menu. Its selection wraps both ways, the soft keys open and leave a
 * submenu, and fire opens the selected item.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainMenuJobTest {
    @Test
    public void keysMoveThroughTheItemsWrapOpenTheSelectedOneAndGoBack() throws Exception {
        Phone.toMainMenu(Phone.RIGHT_SOFT);
        Menu main = Phone.menu();
        assertTrue(main instanceof MainMenu);
        // UP from item 0 wraps to 4, so the menu has five items, and an arrow DOWN wraps 4 back to
        // 0.
        Phone.press(Phone.UP);
        assertEquals(4, main.selected);
        Phone.press(Phone.ARROW_DOWN);
        assertEquals(0, main.selected);
        Phone.press(Phone.DOWN, Phone.ARROW_DOWN, Phone.ARROW_UP);
        assertEquals(1, main.selected);

        // The left soft key on the top menu keeps the same menu. UP back to item 0 and the right
        // soft key open StartScreen, and the left soft key returns to the same MainMenu object.
        Phone.press(Phone.LEFT_SOFT);
        assertSame(main, Phone.menu());
        Phone.press(Phone.UP, Phone.RIGHT_SOFT);
        assertTrue(Phone.menu() instanceof StartScreen);
        Phone.press(Phone.LEFT_SOFT);
        assertSame(main, Phone.menu());

        // Three DOWNs from item 0 select item 3. Fire opens a menu whose first item, in the
        // current language, reads "Language".
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals("Language", Phone.menu().getItemText(0, Locales.codes[SpaceTrip.getLanguage()]));
    }
}

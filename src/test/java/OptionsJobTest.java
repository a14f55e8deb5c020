/*
 * Walks the options screen item by item: language, music and difficulty each open a choice menu.
 * Picking an entry applies it and returns to the very same options screen object.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class OptionsJobTest {
    @Test
    public void languageMusicAndDifficultyAreSetAndEachReturnsToTheOptions() throws Exception {
        Phone.toMainMenu(Phone.RIGHT_SOFT);
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Screen options = Phone.screen();

        Phone.press(Phone.FIRE);
        // The language menu opens on item 1, the current language, and item 0 names Russian.
        assertEquals(1, Phone.menu().selected);
        assertEquals("Русский", Phone.menu().getItemText(0, "en"));
        Phone.press(Phone.UP, Phone.FIRE);
        assertEquals(0, SpaceTrip.getLanguage());
        assertSame(options, Phone.screen());
        // After choosing language 0, the options' first item reads in the language whose code
        // Locales.codes gives for it.
        assertEquals("Язык", Phone.menu().getItemText(0, Locales.codes[SpaceTrip.getLanguage()]));

        Phone.press(Phone.DOWN, Phone.FIRE, Phone.UP, Phone.FIRE);
        assertTrue(SpaceTrip.musicOn);
        // Turning music on starts its player at once, and turning it off leaves the player out of
        // STARTED.
        assertEquals(Player.STARTED, Phone.soundState(SpaceTrip.music));
        assertSame(options, Phone.screen());
        Phone.press(Phone.FIRE, Phone.DOWN, Phone.FIRE);
        assertFalse(SpaceTrip.musicOn);
        assertNotEquals(Player.STARTED, Phone.soundState(SpaceTrip.music));

        Phone.press(Phone.DOWN, Phone.FIRE);
        // The difficulty menu opens on item 0, the current difficulty.
        assertEquals(0, Phone.menu().selected);
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertEquals(1, SpaceTrip.difficulty);
        assertSame(options, Phone.screen());
    }
}

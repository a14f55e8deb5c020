/*
 * Starts under a Russian locale, sets difficulty 1 with music on, and exits. It then starts again
 * under English with those statics cleared, showing that language, difficulty and music come back
 * from the record stores rather than from the locale or memory.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class SettingsJobTest {
    @Test
    public void theNextStartReadsWhatTheLastOneSaved() throws Exception {
        System.setProperty("microedition.locale", "ru-RU");
        Phone.start();
        // On a first start the music question appears, and the ru-RU locale gives language 0.
        assertTrue(Phone.screen() instanceof ChoiceScreen);
        assertEquals(0, SpaceTrip.getLanguage());
        Phone.press(Phone.FIRE, Phone.LEFT_SOFT);
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.FIRE);
        assertEquals(1, SpaceTrip.difficulty);
        Phone.press(Phone.LEFT_SOFT, Phone.DOWN, Phone.FIRE, Phone.LEFT_SOFT);
        // Exiting the MIDlet clears SpaceTrip.instance.
        assertEquals(null, SpaceTrip.instance);

        System.setProperty("microedition.locale", "en");
        SpaceTrip.difficulty = 0;
        SpaceTrip.musicOn = false;
        Phone.startAgain();
        // The second start skips the music question and shows a hidden choice screen.
        assertFalse(Phone.screen() instanceof ChoiceScreen);
        assertTrue(((BaseChoiceScreen) Phone.screen()).hidden);
        assertEquals(0, SpaceTrip.getLanguage());
        assertEquals(1, SpaceTrip.difficulty);
        assertTrue(SpaceTrip.musicOn);
        assertEquals(Player.STARTED, Phone.soundState(SpaceTrip.music));
    }
}

/*
 * On a clean phone the first screen is the music question, hidden until FIRE. The left soft key
 * answers yes, turns music on and leaves the main menu showing.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartJobTest {
    @Test
    public void firstStartAsksAboutMusicAndYesTurnsItOnAndShowsTheMainMenu() throws Exception {
        Phone.start();
        ChoiceScreen question = (ChoiceScreen) Phone.screen();
        assertTrue(question.hidden);
        Phone.press(Phone.FIRE);
        assertFalse(question.hidden);
        assertFalse(SpaceTrip.musicOn);

        Phone.press(Phone.LEFT_SOFT);
        assertTrue(SpaceTrip.musicOn);
        assertTrue(Phone.menu() instanceof MainMenu);
    }
}

/*
 * End-to-end test of continuing from the main menu. The first continue starts level 1. Leaving and
 * continuing again brings back the same GameLevel object. After "maxlev1" is set to 2 and the
 * difficulty is changed to 1 through the menus, continue builds a new level 2 with mode 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ContinueJobTest {
    /**
     * Fire picks the selected continue item, then the helper waits until a level is running.
     */
    static void continueGame() throws Exception {
        Phone.press(Phone.FIRE);
        Phone.waitForLevel();
    }

    @Test
    public void continueResumesTheKeptLevelOrStartsAtTheSavedOne() throws Exception {
        Phone.toMainMenu(Phone.RIGHT_SOFT);
        Phone.press(Phone.FIRE, Phone.DOWN);
        continueGame();
        GameLevel level = GameLevel.instance;
        assertEquals(1, level.getLevel());

        Phone.press('1', Phone.RIGHT_SOFT, Phone.DOWN, Phone.FIRE);
        Phone.waitFor(() -> Phone.screen() instanceof BaseChoiceScreen);
        continueGame();
        assertSame(level, GameLevel.instance);

        // Written straight into the settings, so the later continue, made after the difficulty
        // becomes 1, starts at level 2.
        SpaceTrip.settings.writeInt("maxlev1", 2);
        Phone.press(Phone.RIGHT_SOFT, Phone.DOWN, Phone.FIRE);
        Phone.waitFor(() -> Phone.screen() instanceof BaseChoiceScreen);
        Phone.press(Phone.LEFT_SOFT, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.UP, Phone.FIRE, Phone.DOWN, Phone.FIRE);
        assertEquals(1, SpaceTrip.difficulty);
        Phone.press(Phone.LEFT_SOFT, Phone.UP, Phone.UP, Phone.UP, Phone.FIRE, Phone.DOWN);
        continueGame();
        assertNotSame(level, GameLevel.instance);
        assertEquals(2, GameLevel.instance.getLevel());
        assertEquals(1, GameLevel.mode);
    }
}

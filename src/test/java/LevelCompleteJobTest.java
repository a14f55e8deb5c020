/*
 * End-to-end run of the first level. Holding right climbs more than 10 pixels above the start and
 * clears the enemy list, for a score of 20. Holding left reaches state 4, with the score at 20 +
 * 150 * 1 + 150 * 3 = 620 and no objects left. '1' starts level 2 and stores 2 under "maxlev0".
 * Reaching level 3 stores 3.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LevelCompleteJobTest {
    @Test
    public void aChainOfTwoOverTheHillCompletesTheLevelAndStoresTheNextOne() throws Exception {
        Phone.startPlay();
        Player2 player = GameLevel.player;
        int ground = player.posY;

        Phone.hold(Phone.RIGHT);
        Phone.waitFor(() -> player.posY < ground - 10);
        Phone.waitFor(() -> Phone.list("enemies").isEmpty());
        Phone.release(Phone.RIGHT);
        assertEquals(20, GameLevel.score);

        Phone.hold(Phone.LEFT);
        Phone.waitFor(() -> Phone.gameState() == 4);
        Phone.release(Phone.LEFT);
        // The two eaten segments score 150 and 450, the first two terms of the series in
        // ChainRulesTest.
        assertEquals(20 + 150 * 1 + 150 * 3, GameLevel.score);
        assertEquals(0, GameLevel.instance.objectCount);

        Phone.press('1');
        Phone.waitForLevel();
        assertEquals(2, GameLevel.instance.getLevel());
        assertEquals(2, SpaceTrip.settings.readInt("maxlev0"));

        Phone.press('1');
        Phone.toLevel(3);
        assertEquals(3, SpaceTrip.settings.readInt("maxlev0"));
    }
}

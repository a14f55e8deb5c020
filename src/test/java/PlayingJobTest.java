/*
 * Plays level 1 on the emulated phone: a jump, catching a creature, feeding it to the spring and
 * walking across the map's seam. It then uses the level code to reach level 2 and ride a jumper.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayingJobTest {
    @Test
    public void runJumpCatchACreatureFeedItToTheSpringWrapAroundTheMapAndRideAJumper() throws Exception {
        Phone.startPlay();
        Player2 player = GameLevel.player;
        int ground = player.posY;
        // Mode 0 starts with 30 lives, where NewGameJobTest shows mode 1 starts with 10.
        assertEquals(30, Phone.lives());

        Phone.hold(Phone.UP);
        Phone.waitFor(() -> player.posY < ground - 40);
        Phone.release(Phone.UP);
        Phone.waitFor(() -> player.posY == ground);

        Phone.hold(Phone.RIGHT);
        Phone.waitFor(player::isAttached);
        Phone.release(Phone.RIGHT);
        // The catch scores 10, and feeding the creature to the spring adds 150 and removes it,
        // leaving one object.
        assertEquals(10, GameLevel.score);
        assertEquals(2, GameLevel.instance.objectCount);

        Phone.hold(Phone.ARROW_LEFT);
        Phone.waitFor(() -> GameLevel.instance.objectCount == 1);
        Phone.release(Phone.ARROW_LEFT);
        assertEquals(160, GameLevel.score);

        Phone.waitFor(() -> Phone.gameState() == 0);
        Phone.hold(Phone.LEFT);
        // Walking left wraps the player to beyond x 200, and the camera follows past 100.
        Phone.waitFor(() -> player.posX > 200);
        Phone.release(Phone.LEFT);
        assertTrue(GameLevel.getCamera().posX > 100);

        // Level 2: the jumper in the pit throws the player far higher than a jump reaches.
        Phone.toLevel(2);
        Player2 thrown = GameLevel.player;
        Phone.hold(Phone.RIGHT);
        Phone.waitFor(() -> thrown.posY < ground - 120);
        Phone.release(Phone.RIGHT);
    }
}

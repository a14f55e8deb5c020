/*
 * End-to-end test during play. Calling hideNotify on the event thread sets GameLevel.paused and
 * stops the game music, and holding right for 300 ms leaves the player's x unchanged. showNotify
 * clears the pause and starts the music again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class GameInterruptionJobTest {
    @Test
    public void hidingPausesPlayAndItsMusicAndShowingResumesThem() throws Exception {
        Phone.toMainMenu(Phone.LEFT_SOFT);
        Phone.newGame();
        Phone.press('1');
        // Waiting until the music has STARTED makes the check after hiding show a real change.
        Phone.waitFor(() -> Phone.soundState(SpaceTrip.gameMusic) == Player.STARTED);

        Phone.onEventThread(() -> MainCanvas.getInstance().hideNotify());
        assertTrue(GameLevel.paused);
        assertNotEquals(Player.STARTED, Phone.soundState(SpaceTrip.gameMusic));
        int x = GameLevel.player.posX;
        Phone.hold(Phone.RIGHT);
        Thread.sleep(300);
        assertEquals(x, GameLevel.player.posX);
        Phone.release(Phone.RIGHT);

        Phone.onEventThread(() -> MainCanvas.getInstance().showNotify());
        assertFalse(GameLevel.paused);
        assertEquals(Player.STARTED, Phone.soundState(SpaceTrip.gameMusic));
    }
}

/*
 * End-to-end test at level 2. The player walks left until it drops below its start height. Once a
 * shot appears, the test waits for game state 3 and expects 29 lives and no player.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DangerJobTest {
    @Test
    public void theShooterSendsAWalkerThatCostsALife() throws Exception {
        Phone.startPlay();
        Phone.toLevel(2);
        Player2 player = GameLevel.player;
        int ground = player.posY;

        Phone.hold(Phone.LEFT);
        Phone.waitFor(() -> player.posY > ground);
        Phone.release(Phone.LEFT);
        Phone.waitFor(() -> !Phone.list("shots").isEmpty());
        Phone.waitFor(() -> Phone.gameState() == 3);
        assertEquals(29, Phone.lives());
        assertNull(GameLevel.player);
    }
}

/*
 * End-to-end test of lives at level 2. Falling into the pit costs one life, leaving 29, and after
 * the effects and '1' the player is back at x 2 * 16 = 32. With lives set to 1, the next fall
 * gives state 6 with text lines. '1' then returns to StartScreen with no GameLevel left.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import org.junit.Test;

public class LivesJobTest {
    /**
     * Holds left until the player drops below its start height, then lets go.
     */
    static void walkIntoTheWalkersPit() throws Exception {
        Player2 player = GameLevel.player;
        int ground = player.posY;
        Phone.hold(Phone.LEFT);
        Phone.waitFor(() -> player.posY > ground);
        Phone.release(Phone.LEFT);
    }

    @Test
    public void aLostLifeRespawnsAtTheStartAndTheLastOneEndsTheGame() throws Exception {
        Phone.startPlay();
        Phone.toLevel(2);
        walkIntoTheWalkersPit();
        Phone.waitFor(() -> Phone.gameState() == 3);
        assertEquals(29, Phone.lives());
        // The effects are still playing when the life is lost, and the test waits for them to end
        // before pressing '1'.
        assertFalse(Phone.list("effects").isEmpty());
        Phone.waitFor(() -> Phone.list("effects").isEmpty());
        Phone.press('1');
        assertEquals(2 * 16, GameLevel.player.posX);

        // Down to the last life at once, rather than losing 28 more.
        Field lives = GameLevel.class.getDeclaredField("lives");
        // Lets the reflective write go through whatever the field's access is.
        lives.setAccessible(true);
        lives.set(null, (byte) 1);
        // '1' starts play again before the second fall.
        Phone.press('1');
        walkIntoTheWalkersPit();
        Phone.waitFor(() -> Phone.gameState() == 6);
        assertNotNull(GameLevel.getTextLines());
        Phone.waitFor(() -> Phone.list("effects").isEmpty());
        Phone.press('1');
        Phone.waitFor(() -> Phone.screen() instanceof BaseChoiceScreen);
        assertEquals(StartScreen.class, Phone.menu().getClass());
        assertNull(GameLevel.instance);
    }
}

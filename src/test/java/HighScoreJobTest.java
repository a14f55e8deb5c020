/*
 * End-to-end high score entry. The player holds right until a segment is attached, then six keys
 * end the game in state 5. Once the effects are gone, '1' opens the NameEntryScreen. Confirming an
 * empty name keeps that screen. Typing 2, 2, #, 6 and confirming stores "bM" with a score of 10 in
 * scores0 and shows StartScreen.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HighScoreJobTest {
    @Test
    public void aQualifyingScoreIsStoredUnderTheNameTypedAfterTheGame() throws Exception {
        Phone.startPlay();
        Player2 player = GameLevel.player;
        Phone.hold(Phone.RIGHT);
        Phone.waitFor(player::isAttached);
        Phone.release(Phone.RIGHT);
        Phone.press('7', '8', '2', '4', '0', '9');
        Phone.waitFor(() -> Phone.gameState() == 5 && Phone.list("effects").isEmpty());
        Phone.press('1');
        Phone.waitFor(() -> Phone.screen() instanceof NameEntryScreen);
        NameEntryScreen entry = (NameEntryScreen) Phone.screen();

        boolean cursor = entry.cursorVisible;
        // Waiting for the cursor to blink once shows that the entry screen is being updated.
        Phone.waitFor(() -> entry.cursorVisible != cursor);
        Phone.press(Phone.LEFT_SOFT);
        // The left soft key with nothing typed yet leaves the same entry screen open.
        assertSame(entry, Phone.screen());
        Phone.press('2', '2', Phone.POUND, '6');
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(Phone.menu() instanceof StartScreen);
        assertArrayEquals(new String[] {"bM"}, SpaceTrip.scores0.readNames());
        assertArrayEquals(new long[] {10}, SpaceTrip.scores0.readKeys());
    }
}

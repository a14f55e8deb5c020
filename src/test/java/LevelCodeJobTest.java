/*
 * End-to-end test of typed codes during play. Six keys ending in 3 put the game in state 4 with
 * text lines, and '1' then runs level 3. From there, '1' and six keys ending in 9 give state 5
 * with text lines.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class LevelCodeJobTest {
    @Test
    public void theCodeJumpsToALevelAndANumberWithoutAMapShowsTheWinText() throws Exception {
        Phone.startPlay();
        Phone.press('7', '8', '2', '4', '0', '3');
        assertEquals(4, Phone.gameState());
        assertNotNull(GameLevel.getTextLines());
        Phone.press('1');
        Phone.waitForLevel();
        assertEquals(3, GameLevel.instance.getLevel());

        Phone.press('1', '7', '8', '2', '4', '0', '9');
        assertEquals(5, Phone.gameState());
        assertNotNull(GameLevel.getTextLines());
    }
}

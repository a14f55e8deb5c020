/*
 * Sets difficulty 1 in the options, starts a new game and checks that level 1 opens in mode 1 with
 * 10 lives. Its tutorial text stays open on a move key and closes on key 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class NewGameJobTest {
    @Test
    public void newGameLoadsLevelOneWithItsTutorialAndTheLivesOfTheMode() throws Exception {
        Phone.toMainMenu(Phone.RIGHT_SOFT);
        Phone.press(Phone.UP, Phone.UP, Phone.FIRE, Phone.UP, Phone.FIRE, Phone.DOWN, Phone.FIRE);
        assertEquals(1, SpaceTrip.difficulty);
        // Back from the options, three UPs wrap the selection to the first item, where newGame
        // expects it.
        Phone.press(Phone.LEFT_SOFT, Phone.UP, Phone.UP, Phone.UP);

        Phone.newGame();
        assertEquals(1, GameLevel.instance.getLevel());
        assertEquals(1, GameLevel.mode);
        assertEquals(10, Phone.lives());
        assertNotNull(GameLevel.getTextLines());
        // Painting with the tutorial open must not throw.
        GameLevel.instance.paint(Image.createImage(MainCanvas.screenWidth, MainCanvas.screenHeight).getGraphics());

        Phone.press(Phone.DOWN);
        assertNotNull(GameLevel.getTextLines());
        Phone.press('1');
        assertNull(GameLevel.getTextLines());
        assertEquals(0, Phone.gameState());
    }
}

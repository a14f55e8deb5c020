/*
 * Plays level 1, pauses with the right soft key and checks the menu's wrapping selection, the map
 * view that scrolls the camera by arrow key, resuming, and leaving to the start menu with the
 * level object kept. pauseScreen and menuIndex read private GameLevel fields by reflection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseJobTest {
    static byte pauseScreen() throws Exception {
        return (Byte) Phone.get(GameLevel.class, null, "screen");
    }

    static byte menuIndex() throws Exception {
        return (Byte) Phone.get(GameLevel.class, GameLevel.instance, "menuIndex");
    }

    @Test
    public void thePauseMenuViewsTheMapResumesAndLeavesToTheMenus() throws Exception {
        Phone.startPlay();
        GameLevel level = GameLevel.instance;
        Camera camera = GameLevel.getCamera();

        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(GameLevel.paused);
        assertEquals(1, pauseScreen());
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN);
        // The pause menu has three items, since three DOWNs return to 0 and UP wraps to 2.
        assertEquals(0, menuIndex());
        Phone.press(Phone.UP);
        assertEquals(2, menuIndex());
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertEquals(7, pauseScreen());
        int x = camera.posX;
        Phone.hold(Phone.ARROW_RIGHT);
        Phone.waitFor(() -> camera.posX != x);
        Phone.release(Phone.ARROW_RIGHT);
        // The camera moves while the arrow is held and its velocity is 0 after release.
        assertEquals(0, camera.velocityX);

        Phone.press(Phone.RIGHT_SOFT, Phone.UP, Phone.FIRE);
        assertFalse(GameLevel.paused);
        assertEquals(8, pauseScreen());
        // Resuming puts the camera back where it stood before the map view.
        assertEquals(x, camera.posX);

        Phone.press(Phone.RIGHT_SOFT, Phone.DOWN, Phone.FIRE);
        Phone.waitFor(() -> Phone.screen() instanceof BaseChoiceScreen);
        assertTrue(Phone.menu() instanceof StartScreen);
        assertSame(level, GameLevel.instance);
        // After the return the resource table holds main.en.
        assertNotNull(SpaceTrip.resources.get("main.en"));
    }
}

/*
 * End-to-end test at level 2. The first entry of "bombs" is of type 2 and starts above y 100. The
 * test waits for it to land with its bottom at 14 * 16 = 224 and for the camera's shakeTick to
 * reach 6. The player then pushes it right and fires until its type is 3 or more, which puts it in
 * "rewards". Walking into it takes it out of that list, and the test checks its effect.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BoxJobTest {
    @Test
    public void theBoxFallsShakesTheCameraAndThrownTurnsIntoAReward() throws Exception {
        Phone.startPlay();
        Phone.toLevel(2);
        Ship box = (Ship) Phone.list("bombs").get(0);
        assertEquals(2, box.type);
        assertTrue(box.posY < 100);
        Phone.waitFor(() -> box.posY == 14 * 16 - box.getHeight());
        Phone.waitFor(() -> (Byte) Phone.get(Camera.class, GameLevel.getCamera(), "shakeTick") == 6);

        Phone.hold(Phone.RIGHT);
        Phone.waitFor(() -> {
            Phone.press(Phone.FIRE);
            return box.type >= 3;
        });
        Phone.release(Phone.RIGHT);
        assertTrue(Phone.list("rewards").contains(box));

        Phone.hold(Phone.RIGHT);
        Phone.waitFor(() -> !Phone.list("rewards").contains(box));
        Phone.release(Phone.RIGHT);
        // Types 3, 6 and 7 become the player's powerUp, type 4 leaves no shots, and type 5 brings
        // the lives to 31. Any other type fails the test.
        switch (box.type) {
            case 3: case 6: case 7:
                assertEquals(box.type, GameLevel.player.powerUp);
                break;
            case 4:
                assertTrue(Phone.list("shots").isEmpty());
                break;
            case 5:
                assertEquals(31, Phone.lives());
                break;
            default:
                throw new AssertionError("reward type " + box.type);
        }
    }
}

/*
 * End-to-end test through Phone, starting at level 2. Holding right moves the second entry of
 * "bombs" (type 0), and fire is pressed until it turns into type 1, after which it must be in
 * "pickups". The test then waits for a score of at least 200 with no shots left, and checks that
 * the first shooter's state is 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BombJobTest {
    @Test
    public void aPushedBombIsThrownAndDestroysTheWalkerItMeets() throws Exception {
        Phone.startPlay();
        Phone.toLevel(2);
        Ship bomb = (Ship) Phone.list("bombs").get(1);
        Shooter shooter = (Shooter) Phone.list("shooters").get(0);
        assertEquals(0, bomb.type);
        int start = bomb.posX;

        Phone.hold(Phone.RIGHT);
        Phone.waitFor(() -> bomb.posX > start);
        // Fire is pressed again on every poll until the type changes.
        Phone.waitFor(() -> {
            Phone.press(Phone.FIRE);
            return bomb.type == 1;
        });
        Phone.release(Phone.RIGHT);
        assertTrue(Phone.list("pickups").contains(bomb));

        Phone.waitFor(() -> GameLevel.score >= 200 && Phone.list("shots").isEmpty());
        assertEquals((byte) 0, Phone.get(Shooter.class, shooter, "state"));
    }
}

/*
 * Unit tests of Tail chains and the Player2 that carries them: queueing moves, passing positions
 * down the links, cutting the chain on a hit, freeing a head, and the score for eaten segments.
 * level() registers the listed frames and installs a fresh GameLevel whose enemy list is an empty
 * Vector. It also sets a 176 by 220 camera over a 20 by 10 map and clears the player.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class ChainRulesTest {
    @Before
    public void level() {
        TileMap map = MapRulesTest.map(20, 10);
        // Each listed key gets the same 3-frame animation, 12 wide and 14 high.
        for (String key : new String[] {"Gr", "Gl", "Gsr", "Gsl", "snowrr", "snowrl", "snowsr", "snowsl", "jetr",
                "jetl", "snowkl", "snowkr", "snowpl", "snowpr"})
            SpaceTrip.sprites.putFrame(Stubs.animation(3, 12, 14), key);
        GameLevel.instance = new GameLevel(null, 1, (byte) 0);
        // Segments freed from a chain show up in this empty list, which tests read back as
        // "enemies".
        GameLevel.setEnemies(GameLevel.instance, new Vector());
        map.view = new Camera(0, 0, 176, 220);
        GameLevel.player = null;
    }

    @Test
    public void aRepeatedMoveIsQueuedOnce() {
        // The same x, y and direction byte queued twice make a single entry. Changing only the
        // direction queues a second one.
        Tail tail = new Tail(2, 5);
        tail.queueMove(10, 20, (byte) 0);
        tail.queueMove(10, 20, (byte) 0);
        assertEquals(1, tail.queueSize());
        tail.queueMove(10, 20, (byte) 1);
        assertEquals(2, tail.queueSize());
    }

    @Test
    public void aStepHandsTheOldPositionToTheFollower() {
        // After the head steps to the queued point x + 40, the follower is at the head's old
        // position.
        Tail head = new Tail(2, 5);
        Tail follower = new Tail(8, 5);
        head.link(follower);
        int x = head.posX, y = head.posY;
        head.queueMove(x + 40, y, (byte) 0);
        head.step();
        assertEquals(x + 40, head.posX);
        assertEquals(x, follower.posX);
        assertEquals(y, follower.posY);
    }

    @Test
    public void aHitCutsTheChainBehindTheSegmentAndFreesTheRest() throws Exception {
        // Three segments are linked first to second to third, and second and third are moved to x
        // 100 and 200. A walker at second's position makes handleEvent return false and empties
        // both links. The list then holds third before second. A sprite at first's own position
        // makes handleEvent return true.
        Tail first = new Tail(1, 5);
        Tail second = new Tail(6, 5);
        Tail third = new Tail(11, 5);
        first.link(second);
        second.link(third);
        second.posX = 100;
        third.posX = 200;

        Sprite walker = ActorRulesTest.sprite(100, second.posY);
        assertFalse(first.handleEvent(walker));
        assertNull(first.next);
        assertNull(second.next);
        Vector<?> freed = Phone.list("enemies");
        assertEquals(2, freed.size());
        assertSame(third, freed.get(0));
        assertSame(second, freed.get(1));
        assertTrue(first.handleEvent(ActorRulesTest.sprite(first.posX, first.posY)));
    }

    @Test
    public void aWalkerAtTheHeadFreesItOnce() throws Exception {
        // A walker at the attached head's position detaches it, and that head is the only entry
        // added to "enemies".
        Player2 player = new Player2(1, 5);
        Tail head = new Tail(1, 5);
        player.attach(head);
        head.posX = 100;

        player.onCollide(ActorRulesTest.sprite(100, head.posY));
        assertFalse(player.isAttached());
        Vector<?> freed = Phone.list("enemies");
        assertEquals(1, freed.size());
        assertSame(head, freed.get(0));
    }

    @Test
    public void eachSegmentEatenWhilePausedScoresMoreThanTheOneBefore() {
        // Row 6 is made solid and a 200 by 10 "back" frame is registered. Twelve tails are
        // attached and ticks of 100 are run while paused, up to 100 of them, until none is left.
        // The terms 1, 3, 7, ..., 133 are n * n - n + 1 for n = 1 to 12 and add up to 650 - 78 +
        // 12 = 584, so the score must be 150 * 584 = 87600.
        for (int column = 0; column < 20; column++)
            AnimatedActor.getStage().setCell(column, 6, (byte) 1);
        SpaceTrip.sprites.putFrame(Stubs.frame(200, 10), "back");
        Player2 player = new Player2(1, 5);
        for (int i = 0; i < 12; i++)
            player.attach(new Tail(1, 5));
        GameLevel.score = 0;
        player.pause();
        for (int i = 0; i < 100 && player.isAttached(); i++)
            player.tick(100);
        assertFalse(player.isAttached());
        assertEquals(150 * (1 + 3 + 7 + 13 + 21 + 31 + 43 + 57 + 73 + 91 + 111 + 133), GameLevel.score);
    }
}

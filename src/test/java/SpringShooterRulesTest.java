/*
 * Steps the Spring and Shooter state machines by hand on a level built without a phone. level()
 * makes a 20 by 10 map, registers fixed-size stub frames under sprite names, and gives the level
 * an empty shots list and no player. tick passes 200 to each step, and state() reads the private
 * state field.
 */
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class SpringShooterRulesTest {
    @Before
    public void level() {
        MapRulesTest.map(20, 10);
        SpaceTrip.sprites.putFrame(Stubs.frame(24, 36), "rt");
        SpaceTrip.sprites.putFrame(Stubs.animation(3, 8, 8), "rd");
        SpaceTrip.sprites.putFrame(Stubs.animation(4, 16, 16), "pl");
        SpaceTrip.sprites.putFrame(Stubs.animation(2, 12, 8), "Ttr");
        SpaceTrip.sprites.putFrame(Stubs.animation(2, 12, 8), "Ttl");
        SpaceTrip.sprites.putFrame(Stubs.frame(12, 15), "Tr");
        GameLevel.instance = new GameLevel(null, 1, (byte) 0);
        GameLevel.setShots(GameLevel.instance, new Vector());
        GameLevel.player = null;
    }

    static byte state(Object actor, Class<?> type) throws Exception {
        return (Byte) Phone.get(type, actor, "state");
    }

    static void tick(AnimatedActor actor, int steps) {
        for (int i = 0; i < steps; i++)
            actor.tick(200);
    }

    @Test
    public void aReversingRequestWaitsForTheSpringToComeToRest() throws Exception {
        Spring spring = new Spring(3, 5);
        spring.setState((byte) 0);
        // On a new spring a request for 0 lands in state 2, while a request for 1 is taken as
        // asked.
        assertEquals(2, state(spring, Spring.class));
        spring.setState((byte) 1);
        assertEquals(1, state(spring, Spring.class));
        spring.setState((byte) 0);
        // In state 1 a request for 0 is held, not applied. The next ticks give 3, then 0, and
        // three ticks later 2, where it stays.
        assertEquals(1, state(spring, Spring.class));
        tick(spring, 1);
        assertEquals(3, state(spring, Spring.class));
        tick(spring, 1);
        assertEquals(0, state(spring, Spring.class));
        tick(spring, 2);
        assertEquals(0, state(spring, Spring.class));
        tick(spring, 1);
        assertEquals(2, state(spring, Spring.class));
        tick(spring, 1);
        assertEquals(2, state(spring, Spring.class));
    }

    @Test
    public void aShooterWaitsFiresOnceAndReArmsOnlyOnReset() throws Exception {
        Shooter shooter = new Shooter(3, 5, (byte) 84, 4);
        Vector<?> shots = Phone.list("shots");
        // The shooter sends nothing for 19 ticks and fires on the 20th. It then stays in state 3
        // without firing until reset, after which 20 ticks bring a second shot.
        tick(shooter, 15);
        assertEquals(0, state(shooter, Shooter.class));
        tick(shooter, 4);
        assertEquals(0, shots.size());
        tick(shooter, 1);
        assertEquals(1, shots.size());
        tick(shooter, 50);
        assertEquals(1, shots.size());
        assertEquals(3, state(shooter, Shooter.class));
        shooter.reset();
        tick(shooter, 20);
        assertEquals(2, shots.size());
    }
}

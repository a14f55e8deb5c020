/*
 * Unit tests of actor movement and collision on a small tile map, covering AnimatedActor tick
 * counting, Animation wrapping, the velocities each Sprite state sets, falling, walls, ledges,
 * slopes, a ceiling, and collision left of the camera. Before each test, floor() builds a 20 by 10
 * map whose row 8 is solid. Sprites come from sprite() and move one step at a time through run().
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class ActorRulesTest {
    /**
     * Rebuilt by floor() before each test and changed by tests to add walls, slopes, ceilings or
     * holes.
     */
    TileMap map;

    /** A sprite 8 by 16 pixels on a 20 by 10 map of 16-pixel tiles, floor on row 8. */
    static Sprite sprite(int x, int y) {
        // The anonymous subclass only supplies an empty hit().
        Sprite sprite = new Sprite(100, x, y, 0, 0) {
            public void hit() {
            }
        };
        // All six frame slots get their own 2-frame animation 8 wide and 16 high, which gives the
        // sprite its 8 by 16 size.
        sprite.frames = new Animation[6];
        for (int i = 0; i < 6; i++)
            sprite.frames[i] = Stubs.animation(2, 8, 16);
        return sprite;
    }

    /**
     * Each step calls update with a delta of 1.
     */
    static void run(Sprite sprite, int steps) {
        for (int i = 0; i < steps; i++)
            sprite.update(1);
    }

    @Before
    public void floor() {
        // Clears the static player that an earlier test may have left behind.
        GameLevel.player = null;
        // Row 8 begins at y 128, so a 16-high sprite standing on it has posY 112, the start height
        // most tests use.
        map = MapRulesTest.map(20, 10);
        for (int column = 0; column < 20; column++)
            map.setCell(column, 8, (byte) 1);
    }

    @Test
    public void advanceCountsTicksAndCarriesTheRemainder() {
        AnimatedActor actor = new AnimatedActor(40) {
            public int getWidth() {
                return 1;
            }

            public int getHeight() {
                return 1;
            }

            public void hit() {
            }
        };
        actor.advance(100);
        assertEquals(2, actor.ticks);
        actor.advance(100);
        assertEquals(3, actor.ticks);
        actor.advance(39);
        assertEquals(0, actor.ticks);
    }

    @Test
    public void animationsWrapBothWays() {
        // With 3 frames, stepping back from index 0 wraps to 2 and stepping forward from 2 wraps
        // to 0.
        Animation animation = Stubs.animation(3, 1, 1);
        animation.previousFrame();
        assertEquals(2, animation.index);
        animation.nextFrame();
        assertEquals(0, animation.index);
        assertEquals(0, new Animation(animation).index);
    }

    @Test
    public void runningSetsTheSpeedAndAJumpLaunchesOnlyFromTheGround() {
        // The sprite starts on the floor. States 1 and 5 set velocityX to -6 and -4, and state 5
        // also sets velocityY to -16. State 4 leaves the verticalVelocity of -3000 unchanged.
        // State 0 sets velocityX to 6 and velocityY to 0.
        Sprite sprite = sprite(0, 112);
        sprite.setState((byte) 1);
        assertEquals(-6, sprite.velocityX);
        sprite.setState((byte) 5);
        assertEquals(-4, sprite.velocityX);
        assertEquals(-16, sprite.velocityY);
        sprite.verticalVelocity = -3000;
        sprite.setState((byte) 4);
        assertEquals(-3000, sprite.verticalVelocity);
        sprite.setState((byte) 0);
        assertEquals(6, sprite.velocityX);
        assertEquals(0, sprite.velocityY);
    }

    @Test
    public void aFallingSpriteLandsOnTheFloor() {
        // Starting at y 20, twenty steps are enough to reach the floor, where posY is 8 * 16 - 16
        // = 112 and state 2 is kept.
        Sprite sprite = sprite(40, 20);
        sprite.setState((byte) 2);
        run(sprite, 20);
        assertEquals(8 * 16 - 16, sprite.posY);
        assertEquals(2, sprite.state);
    }

    @Test
    public void aRunnerStopsAtAWallAndFallsOffALedge() {
        // A wall block at column 8 covers x 128 to 144 just above the floor. The runner starts at
        // x 40 and must end with its right edge at or before 128.
        map.setCell(8, 7, (byte) 1);
        Sprite runner = sprite(40, 112);
        runner.setState((byte) 0);
        run(runner, 20);
        assertEquals(0, runner.velocityX);
        assertTrue(runner.posX + runner.getWidth() <= 8 * 16);

        // Setting columns 12 to 19 of row 8 to -1 takes away the floor from x 192 on. A runner
        // starting at x 160 must drop below 112 within 12 steps.
        for (int column = 12; column < 20; column++)
            map.setCell(column, 8, (byte) -1);
        Sprite faller = sprite(160, 112);
        faller.setState((byte) 0);
        run(faller, 12);
        assertTrue(faller.posY > 112);
    }

    @Test
    public void slopeTilesCarryARunnerUpAndDown() {
        // On row 7, cell 5 at column 6, a solid cell at 7 and cell 4 at 8 form a rise, a top and a
        // descent. The runner's highest posY must be 7 * 16 - 16 = 96. Six steps later it must be
        // back at 112 and past x 144.
        map.setCell(6, 7, (byte) 5);
        map.setCell(7, 7, (byte) 1);
        map.setCell(8, 7, (byte) 4);
        Sprite runner = sprite(48, 112);
        runner.setState((byte) 0);
        int top = 112;
        for (int i = 0; i < 12; i++) {
            runner.update(1);
            top = Math.min(top, runner.posY);
        }
        assertEquals(7 * 16 - 16, top);
        run(runner, 6);
        assertEquals(112, runner.posY);
        assertTrue(runner.posX > 9 * 16);
    }

    @Test
    public void aJumpAcrossTheSeamStopsUnderACeiling() {
        // A block at column 0 of row 6 spans y 96 to 112, directly over the sprite's top at 112.
        // With velocityX zeroed, the jump must never lift posY above 112.
        map.setCell(0, 6, (byte) 1);
        Sprite sprite = sprite(0, 112);
        sprite.setState((byte) 4);
        sprite.velocityX = 0;
        int top = 112;
        for (int i = 0; i < 10; i++) {
            sprite.update(1);
            top = Math.min(top, sprite.posY);
        }
        assertEquals(112, top);
    }

    @Test
    public void boxesLeftOfTheViewCollideWhereTheyAreDrawn() {
        // The camera starts at x 40, so the sprite at x 20 lies left of the view. The "jmp" frame
        // is registered so the Jumper has an animation.
        map.view = new Camera(40, 0, 176, 160);
        SpaceTrip.sprites.putFrame(Stubs.animation(3, 16, 30), "jmp");
        assertTrue(new Jumper(0, 7).collidesWith(sprite(20, 100)));
        assertTrue(sprite(20, 100).overlapsTarget(sprite(23, 100)));
    }
}

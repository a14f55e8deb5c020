/**
 * An AnimatedActor is an object which appears in a Stage and is capable of animation
 * or other time-based motion.
 */
public abstract class AnimatedActor {

    private long accumulated;
    private int period;
    public int ticks;
    /**
     * Shared by every actor. setStage must run before clampPosition.
     */
    private static TileMap stage;

    public abstract int getWidth();
    public abstract int getHeight();

    /** Advances the actor's animation according to an amount of time passed in milliseconds.
     * Counts the number of times to process an animation frame given its period, and 
     * accumulates the remainder from rounding errors to eventually add up to one frame.<br>
     * Counted frames are stored in the ticks member throughout the advance.
     */
    public final void advance(long millis) {
        // The cast applies before the division, and period must not be zero. With period 40, 100
        // ms and nothing carried gives 2 ticks and carries 20. The next 100 ms gives 3 ticks and
        // carries 0.
        ticks = (int)(millis + accumulated) / period;
        accumulated += millis - ticks * period;
    }

    /**
     * Clients should override tick() with their own frame processing. The use of ticks allows
     * them to move any number of pixels at a time to get the same result.
     * @param millis The number of milliseconds passed since this method was last called.
     * @return True if this call does something which should cause a repaint; always false here.
     */
    public boolean tick(long millis) {
        advance(millis);
        return false;
    }

    public static final void setStage(TileMap stage) {
        AnimatedActor.stage = stage;
    }
    public static final TileMap getStage() {
        return stage;
    }

    public AnimatedActor(int period) {
        this.period = period;
    }
    public AnimatedActor(int period, int x, int y) {
        this.period = period;
        posX = x;
        posY = y;
    }


    public void clampPosition(int x, int y) {
        // Keeps the whole actor inside the stage's pixel bounds.
        posX = MathUtil.clamp(x, 0, getStage().getPixelWidth() - getWidth());
        posY = MathUtil.clamp(y, 0, getStage().getPixelHeight() - getHeight());
    }
    public abstract void hit();

    public int posX, posY;
}

// Base class for all moving actors with velocity, movement and animation updates
public abstract class MovingEntity extends AnimatedActor {
    public int velocityX;
    public int velocityY;

    // Constructs the base with no position
    public MovingEntity(int updateDelay) {
        super(updateDelay);
    }

    // Creates the entity at an initial position and initial velocity
    public MovingEntity(int updateDelay, int x, int y, int velocityX, int velocityY) {
        super(updateDelay, x, y);
        this.velocityX = velocityX;
        this.velocityY = velocityY;
    }

    // Advances position by stored velocities and subclasses may apply gravity or AI before calling super
    public void update(int elapsedTicks) {
        // Moves by one velocity step per update, whatever elapsedTicks says.
        clampPosition(posX + velocityX, posY + velocityY);
    }

    // Changes the movement vector used by future update calls
    public final void setVelocity(int vx, int vy) {
        velocityX = vx;
        velocityY = vy;
    }

    // Waits until the fixed update interval has accumulated and then performs one movement update
    public boolean tick(long frameTicks) {
        super.tick(frameTicks);
        // ticks comes from AnimatedActor's tick. A positive count triggers exactly one update.
        if (ticks > 0) {
            update(ticks);
            // Subclasses use this result to know that a movement step ran.
            return true;
        }
        return false;
    }
}

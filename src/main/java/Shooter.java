/*
 * An actor that runs a firing cycle on its own Animation built from the "pl" frame. It waits in
 * IDLE for a count of ticks, then plays the animation forward in FIRING. At the last frame it adds
 * a Walker shot through GameLevel.addShot. It then plays back to frame 0 in ARMING and rests in
 * WAITING. Nothing in this class leaves WAITING except reset, which clears the timer and goes back
 * to IDLE. The shot type and speed given to the constructor are passed to every Walker it creates.
 */
import javax.microedition.lcdui.Graphics;

final public class Shooter extends AnimatedActor
{
    public Shooter (int col, int row, byte shotType, int shotSpeed)
    {
        super (200);
        this.shotType = shotType;
        this.speed = shotSpeed;
        // Centres the actor in its column and stands it on the bottom of its row. For column 2,
        // row 3, 16-pixel tiles and a 12x20 sprite, x is 32 + 8 - 6 = 34 and y is 64 - 20 = 44.
        clampPosition
        (
            col * getStage ().tileWidth + getStage ().tileWidth / 2 - getWidth () / 2,
            (row + 1) * getStage ().tileHeight - getHeight ()
        );
        // Frames are stepped on this Animation instance, not on the "pl" entry that getWidth and
        // getHeight read.
        animation = new Animation ((Animation) SpaceTrip.sprites.getFrame ("pl"));
    }
    final public int getWidth ()
    {
        return SpaceTrip.sprites.getFrame ("pl").getWidth ();
    }
    final public int getHeight ()
    {
        return SpaceTrip.sprites.getFrame ("pl").getHeight ();
    }
    final public void reset ()
    {
        this.timer = 0;
        // Rewinds by stepping forward until the index reads 0, which relies on nextFrame cycling
        // back to the first frame.
        while (animation.index != 0)
            animation.nextFrame ();
        state = IDLE;
    }
    final public boolean tick (long millis)
    {
        boolean result = super.tick (millis);
        if (this.ticks > 0)
        {
            switch (state)
            {
            case IDLE:
                ++timer;
                // The timer counts active ticks and is cleared only by reset. Firing starts once
                // it reaches 16.
                if (timer > 15)
                {
                    while (animation.index != 0)
                        animation.nextFrame ();
                    state = FIRING;
                }
                break;
            case FIRING:
                if (animation.index < animation.getFrameCount () - 1)
                    animation.nextFrame ();
                else
                {
                    TileMap map = getStage ();
                    // The shot starts one column and one row before those that toColumn and toRow
                    // give for the shooter's right and bottom edges. This shooter is passed to the
                    // Walker.
                    GameLevel.addShot (new Walker (map.toColumn (posX + getWidth ()) - 1, map.toRow (posY + getHeight ()) - 1, shotType, speed, this));
                    state = ARMING;
                }
                break;
            case ARMING:
                // Plays the animation back one frame per tick until frame 0, then rests in
                // WAITING.
                if (animation.index == 0)
                    state = WAITING;
                else
                    animation.previousFrame ();
                break;
            }
            // Every active tick reports true, whatever the state, WAITING included.
            return true;
        }
        return result;
    }
    final public void draw (Graphics g)
    {
        Camera camera = getStage ().view;
        TileMap map = getStage ();
        int y = posY - camera.posY;
        // If the forward distance from the camera exceeds the view width, the actor is treated as
        // behind the camera and drawn at a negative X.
        int x = map.forwardDistance (camera.posX, posX);
        if (x <= camera.viewWidth)
        {
            if (x + getWidth () > 0
                && x < MainCanvas.screenWidth
                && y + getHeight () > 0
                && y < MainCanvas.screenHeight)
            {
                animation.draw (g, x, y, Graphics.TOP | Graphics.LEFT);
            }
            return;
        }
        x = -map.forwardDistance (posX, camera.posX);
        if (x + getWidth () > 0
            && x < MainCanvas.screenWidth
            && y + getHeight () > 0
            && y < MainCanvas.screenHeight)
        {
            animation.draw (g, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }
    final public void hit ()
    {
    }
    private byte shotType;
    private int speed;
    private Animation animation;
    private byte state = IDLE;
    private byte timer;
    final private static byte IDLE = 0;
    final private static byte FIRING = 1;
    final private static byte ARMING = 2;
    final private static byte WAITING = 3;
}

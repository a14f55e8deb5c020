/*
 * A spring whose collision box is a third of the "rt" frame's width and a quarter of its height.
 * draw places the full "rt" image so that this box covers its bottom middle third. The animation
 * state is held in the "rd" entry of SpaceTrip.sprites, not in the spring. COMPRESS steps "rd"
 * forward until it wraps to frame 0, then settles in IDLE_COMPRESS. DECOMPRESS steps "rd" backward
 * to frame 0, then settles in IDLE_DECOMPRESS. setState ignores a request that matches the current
 * resting state. A request that arrives during the opposite motion only sets triggered, and the
 * next resting state turns that into the reverse motion on a later tick.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Пружина.
 */
final public class Spring extends AnimatedActor
{
    public Spring (int col, int row)
    {
        super (200);
        // Centres the box on the tile and aligns its bottom with the row's bottom. For column 1,
        // row 1, 16-pixel tiles and a 30x40 "rt" frame, posX is 16 + 8 - 10 = 14 and posY is 32 -
        // 10 = 22.
        posX = col * getStage ().tileWidth + getStage ().tileWidth / 2 - SpaceTrip.sprites.getFrame ("rt").getWidth () / 6;
        posY = (row + 1) * getStage ().tileHeight - SpaceTrip.sprites.getFrame ("rt").getHeight () / 4;
        triggered = false;
        state = IDLE_COMPRESS;
    }
    final public int getWidth ()
    {
        return SpaceTrip.sprites.getFrame ("rt").getWidth () / 3;
    }
    final public int getHeight ()
    {
        return SpaceTrip.sprites.getFrame ("rt").getHeight () / 4;
    }
    final public void draw (Graphics g)
    {
        int x, y;
        Camera camera = getStage ().view;
        TileMap map = getStage ();
        int h = SpaceTrip.sprites.getFrame ("rt").getHeight ();
        int w = SpaceTrip.sprites.getFrame ("rt").getWidth ();
        // The image origin is three quarters of the frame height above posY and a third of its
        // width left of posX. With posY 22 and h 40, the image top lands at world y -8.
        y = posY - h * 3 / 4 - camera.posY;
        x = map.forwardDistance (camera.posX, posX - w / 3);
        if (x <= camera.viewWidth)
        {
            if (x + w > 0
                && x < MainCanvas.screenWidth
                && y + h > 0
                && y < MainCanvas.screenHeight)
            {
                SpaceTrip.sprites.getFrame ("rt").draw (g, x, y, Graphics.TOP | Graphics.LEFT);
                // The "rd" overlay is hidden only in IDLE_COMPRESS.
                if (state != IDLE_COMPRESS)
                    SpaceTrip.sprites.getFrame ("rd").draw (g, x + w / 2, y + 27, Graphics.TOP | Graphics.HCENTER);
            }
            return;
        }
        x = -map.forwardDistance (posX - w / 3, camera.posX);
        if (x + w > 0
            && x < MainCanvas.screenWidth
            && y + h > 0
            && y < MainCanvas.screenHeight)
        {
            SpaceTrip.sprites.getFrame ("rt").draw (g, x, y, Graphics.TOP | Graphics.LEFT);
            if (state != IDLE_COMPRESS)
                SpaceTrip.sprites.getFrame ("rd").draw (g, x + w / 2, y + 27, Graphics.TOP | Graphics.HCENTER);
        }
    }
    final public void hit ()
    {
    }
    final public void setState (byte newState)
    {
        // A DECOMPRESS request while already decompressed, or a COMPRESS request while already
        // compressed, changes nothing.
        if (newState == DECOMPRESS && state == IDLE_DECOMPRESS)
            return;
        if (newState == COMPRESS && state == IDLE_COMPRESS)
            return;
        // A reversal during a motion is deferred. A COMPRESS request during DECOMPRESS lets
        // DECOMPRESS reach frame 0 and become IDLE_DECOMPRESS. That idle state then sees triggered
        // and starts COMPRESS.
        if (newState == COMPRESS && state == DECOMPRESS || newState == DECOMPRESS && state == COMPRESS)
        {
            triggered = true;
            return;
        }
        state = newState;
        if (newState == COMPRESS)
        {
            // COMPRESS restarts "rd" at frame 0. Because tick steps forward before it checks, the
            // full cycle plays before the index wraps to 0 again.
            while (((Animation) SpaceTrip.sprites.getFrame ("rd")).index != 0)
                ((Animation) SpaceTrip.sprites.getFrame ("rd")).nextFrame ();
        }
        else if (newState == IDLE_COMPRESS)
        {
            // IDLE_COMPRESS parks "rd" on its last frame, so a later DECOMPRESS steps back from
            // the end to frame 0.
            while (((Animation) SpaceTrip.sprites.getFrame ("rd")).index != ((Animation) SpaceTrip.sprites.getFrame ("rd")).getFrameCount () - 1)
                ((Animation) SpaceTrip.sprites.getFrame ("rd")).nextFrame ();
        }
    }
    final public boolean tick (long millis)
    {
        boolean result = super.tick (millis);
        if (this.ticks > 0)
        {
            switch (state)
            {
                case COMPRESS:
                    ((Animation) SpaceTrip.sprites.getFrame ("rd")).nextFrame ();
                    // Reaching frame 0 calls setState(IDLE_COMPRESS), which immediately moves "rd"
                    // on to its last frame.
                    if (((Animation) SpaceTrip.sprites.getFrame ("rd")).index == 0)
                        setState (IDLE_COMPRESS);
                    break;
                case DECOMPRESS:
                    if (((Animation) SpaceTrip.sprites.getFrame ("rd")).index == 0)
                        setState (IDLE_DECOMPRESS);
                    else
                        ((Animation) SpaceTrip.sprites.getFrame ("rd")).previousFrame ();
                    break;
                case IDLE_COMPRESS:
                    // A reversal deferred during COMPRESS is started here. triggered is cleared so
                    // it fires only once.
                    if (triggered)
                    {
                        setState (DECOMPRESS);
                        triggered = false;
                    }
                    break;
                case IDLE_DECOMPRESS:
                    if (triggered)
                    {
                        setState (COMPRESS);
                        triggered = false;
                    }
                    break;
            }
            // Every active tick reports true, whatever the state.
            return true;
        }
        return result;
    }
    private byte state;
    private boolean triggered;
    final private static byte COMPRESS = 0;
    final private static byte DECOMPRESS = 1;
    final private static byte IDLE_COMPRESS = 2;
    final private static byte IDLE_DECOMPRESS = 3;
}

/*
 * An actor three tiles wide, drawn with the "jmp" frame from SpaceTrip.sprites and placed by tile
 * column and row. Its tick keeps stepping the "jmp" animation until it returns to frame 0. It only
 * advances once something has moved it off that frame. Drawing and collision both turn world X
 * into screen X with forwardDistance measured from the camera. When that distance exceeds the view
 * width, they switch to a negative, behind-the-camera offset. Collision tests only the middle
 * third of the actor's box.
 */
import javax.microedition.lcdui.Graphics;

final public class Jumper extends AnimatedActor
{
    public Jumper (int col, int row)
    {
        super (100);
        // X is the column's left edge. Y puts the sprite's vertical middle on the row's top edge:
        // row 4 with 16-pixel tiles and a 20-pixel sprite gives 64 - 10 = 54.
        clampPosition (col * getStage ().tileWidth, row * getStage ().tileHeight - getHeight () / 2);
    }
    final public int getWidth ()
    {
        return getStage ().tileWidth * 3;
    }
    final public int getHeight ()
    {
        return SpaceTrip.sprites.getFrame ("jmp").getHeight ();
    }
    final public boolean tick (long millis)
    {
        boolean result = super.tick (millis);
        // While "jmp" is mid-cycle (index not 0), each active tick steps it once and reports true.
        // Otherwise the base tick result is returned.
        if (this.ticks > 0 && ((Animation) SpaceTrip.sprites.getFrame ("jmp")).index != 0)
        {
            ((Animation) SpaceTrip.sprites.getFrame ("jmp")).nextFrame ();
            return true;
        }
        return result;
    }
    final public void draw (Graphics g)
    {
        Camera camera = getStage ().view;
        TileMap map = getStage ();
        int y = posY - camera.posY;
        // Centres the sprite inside the three-tile width. With 16-pixel tiles (width 48) and a
        // 30-pixel frame, the offset is 9.
        int offset = (getWidth () - SpaceTrip.sprites.getFrame ("jmp").getWidth ()) / 2;
        int x = map.forwardDistance (camera.posX, posX) + offset;
        // A forward distance larger than the view width means the actor lies behind the camera on
        // a wrapping map. The backward distance is then used as a negative screen X. Either way,
        // only the screen-rectangle test decides whether the frame is drawn.
        if (x <= camera.viewWidth)
        {
            if (x + getWidth () > 0
                && x < MainCanvas.screenWidth
                && y + getHeight () > 0
                && y < MainCanvas.screenHeight)
            {
                SpaceTrip.sprites.getFrame ("jmp").draw (g, x, y, Graphics.TOP | Graphics.LEFT);
            }
            return;
        }
        x = -(map.forwardDistance (posX, camera.posX) - offset);
        if (x + getWidth () > 0
            && x < MainCanvas.screenWidth
            && y + getHeight () > 0
            && y < MainCanvas.screenHeight)
        {
            SpaceTrip.sprites.getFrame ("jmp").draw (g, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }
    final public void hit ()
    {
    }
    final public boolean collidesWith (AnimatedActor actor)
    {
        Camera camera = getStage ().view;
        TileMap map = getStage ();
        // The box is shifted in by a third of the width and height and is a third of each in size.
        // A width of 48 and a height of 30 give a 16x10 box starting 16 and 10 pixels in. The
        // other actor is tested with its full box.
        int thisScreenX, thisScreenY = posY - camera.posY + getHeight () / 3;
        int actorScreenX, actorScreenY = actor.posY - camera.posY;
        thisScreenX = map.forwardDistance (camera.posX, posX) + getWidth () / 3;
        if (thisScreenX > camera.viewWidth)
            thisScreenX = -map.forwardDistance (posX, camera.posX) + getWidth () / 3;
        actorScreenX = map.forwardDistance (camera.posX, actor.posX);
        if (actorScreenX > camera.viewWidth)
            actorScreenX = -map.forwardDistance (actor.posX, camera.posX);
        return MathUtil.rectsOverlap
        (
            thisScreenX, thisScreenY, getWidth () / 3, getHeight () / 3,
            actorScreenX, actorScreenY, actor.getWidth (), actor.getHeight ()
        );
    }
}

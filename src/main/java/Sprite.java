/*
 * Base for map sprites: a byte state picks the animation and, through setState, the velocities.
 * update moves the sprite one step through the tile map, stopping it at ceilings, floors and walls
 * and carrying it along tiles 4 and 5, whose surface height follows x. x wraps around the stage
 * width while y is clamped to it. Drawing and overlap tests convert positions to screen space
 * relative to the camera, treating a sprite more than a view width ahead as lying behind across
 * the seam. tick drives the player by its own timer and every other sprite by the player's tick
 * count.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class Sprite extends MovingEntity
{
    /**
     * Added to verticalVelocity each update while jumping. verticalVelocity is in thousandths of a
     * pixel, so -16200 becomes -14700 and then -13200, giving velocityY -14 and -13.
     */
    public int gravity = 1500;
    public int verticalVelocity = 0;
    public int runSpeed;
    public Animation[] frames;
    public byte state;
    public void handleKey(int keyCode, int key)
    {
        switch(key){
            // Up starts a jump unless already jumping. It jumps right when moving right or
            // standing right (state 2) and left otherwise.
            case Canvas.UP:
                if(state != 5 && state != 4)
                {
                    setState((velocityX <= 0 && state != 2) ? (byte)5 : (byte)4);
                }
            break;
            case Canvas.LEFT:
                // In the air, a side key only turns the facing and sets a 4-pixel drift. state is
                // assigned directly so the jump's vertical speed is kept.
                if(state != 4 && state != 5)
                {
                    setState((byte)1);
                }
                else
                {
                    state = 5;
                    velocityX = -4;
                }
            break;
            case Canvas.RIGHT:
                if(state != 5 && state != 4)
                {
                    setState((byte)0);
                }
                else
                {
                    state = 4;
                    velocityX = 4;
                }
            break;
        }
    }
    public Sprite(int updateDelay, int posX, int posY, int velocityX, int velocityY)
    {
        super(updateDelay, posX, posY, velocityX, velocityY);
        // setState runs at runSpeed, so states 0 and 1 set velocityX to +6 or -6.
        this.runSpeed = 6;
    }
    // states: 0/1 run right/left, 2/3 stand right/left, 4/5 jump right/left
    public final void setState(byte state)
    {
        switch(state)
        {
            case 0:
                verticalVelocity = velocityY = 0;
                velocityX = runSpeed;
            break;
            case 1:
                verticalVelocity = velocityY = 0;
                velocityX = -runSpeed;
            break;
            case 2:
            case 3:
                velocityX = velocityY = verticalVelocity = 0;
            break;
            case 4:
            case 5:
                // Jump speeds start only when entering from a non-jump state, so switching between
                // 4 and 5 mid-air changes only the facing. velocityX keeps its sign at size 4: 6
                // becomes 1 and then 4, -6 becomes -4, and 0 stays 0.
                if(this.state != 4 && this.state != 5)
                {
                    verticalVelocity = -16200;
                    velocityY = verticalVelocity / 1000;
                    if(velocityX != 0) velocityX /= (velocityX<0 ? -velocityX : velocityX);
                    velocityX *= 4;
                }
            break;
        }
        this.state = state;
    }
    public boolean tick(long millis)
    {
        // The player, or any sprite when there is no player, runs its own timer. Other sprites
        // copy the player's remaining ticks and call update themselves, so all of them move in
        // step with the player.
        if(this == GameLevel.player || GameLevel.player == null)
        {
            boolean result = super.tick(millis);
            if(ticks > 0)
            {
                frames[state].nextFrame();
                return true;
            }
            return result;
        }
        else
        {
            ticks = GameLevel.player.getRemaining();
            if(ticks > 0)
            {
                update(ticks);
                frames[state].nextFrame();
                return true;
            }
            return false;
        }
    }
    public void update(int clock){
        TileMap map = getStage();
        // clock only gates the update; its value is not used further.
        if (clock > 0)
        {
            boolean hitCeiling = false;
            boolean gotoGround = false;
            boolean touchingFloor = false;
            boolean hitWall = false;
            boolean hitLeftWall = false;
            // Rising: every column under the sprite is scanned from the current row up to the row
            // it will reach. The first solid cell (anything but -1) stops it with posY one pixel
            // above the top of row min(y+1, oldY); with 16-pixel tiles, y 3 and oldY 5 give 63.
            if (velocityY < 0) {
                int rightX = map.toColumn(posX + getWidth() - 1);
                int leftX = map.toColumn(posX);
                // Across the seam the left column has a larger index than the right, so it is
                // shifted down by the column count to keep the loop range ordered.
                if(leftX>rightX)
                    leftX -= map.getColumnCount();
                int newY = map.toRow(posY + velocityY);
                int oldY = map.toRow(posY);
                
                for(int x=leftX; x<=rightX; x++){
                    for(int y=oldY; y>=newY; y--){
                        if (!hitCeiling && map.cellAt(x, y) != -1) {
                            hitCeiling = true;
                            posY = Math.min(y + 1, oldY)
                                   * map.tileHeight - 1;
                            break;
                        }
                    }
                }
            } else if (velocityY <= 0) {
                int leftX = map.toColumn(posX);
                int rightX = map.toColumn(posX + getWidth() - 1);
                if(leftX>rightX)
                    leftX -= map.getColumnCount();
                int footRow;
                if((footRow = map.toRow(posY + getHeight() + 1)) <0)
                    footRow = map.getRowCount()-1;
                
                for(int x=leftX; x<=rightX; x++){
                    if (map.cellAt(x, footRow) != -1) {
                        touchingFloor = true;
                        break;
                    }
                }
                // No floor: from a walking state setState starts a jump. The vertical speed is
                // then replaced by -gravity, so the gravity step below brings it to 0 and
                // velocityY to 1, a plain fall with velocityX reduced to 4.
                if (!touchingFloor) {
                    setState((velocityX <= 0 && state != 2) ?
                                (byte)5 : (byte)4);
                    verticalVelocity = -gravity;
                    velocityY = 1;
                   
                }
            } else {
                int rightX = map.toColumn(posX + getWidth() - 1);
                int leftX = map.toColumn(posX);
                if(leftX>rightX)
                    leftX -= map.getColumnCount();
                // Falling: rows from the feet to the feet after the move are scanned downward, and
                // the first solid cell lands the sprite on top of that row.
                int topRow = map.toRow(posY + getHeight());
                int bottomRow = map.toRow(posY + velocityY + getHeight() - 1);
                
                if(topRow<0)
                    topRow = 0;
                if(bottomRow<0)
                    bottomRow = map.getRowCount()-1;
                for(int y=topRow; y<=bottomRow; y++){
                    for(int x = leftX; x<=rightX; x++){
                        if (!gotoGround && map.cellAt(x, y) != -1)
                            {gotoGround = true;
                                posY = y * map.tileHeight-getHeight();

                                //***************Special Blocks:*********************

                                if(map.cellAt(x,y)==5){
                                posY+=map.tileHeight/2;
                                posX = x*map.tileWidth-getWidth()+map.tileWidth/2;                                
                                }
                                else if(map.cellAt(x,y)==4){
                                posY+=map.tileHeight/2;
                                posX = x*map.tileWidth+map.tileWidth/2;
                                }
                                
                                //***********************************************
                            break;
                            }
                    }
                }
            }
            if (velocityX > 0) {
                // Moving right: the scan runs from the right edge's current column, or
                // velocityX/tileWidth columns before the target column if that is smaller, up to
                // the target column. The rows cover the body after the vertical move and are
                // scanned bottom-up.
                int rightX = map.toColumn(posX + getWidth() + velocityX);
                int leftX = Math.min(rightX - velocityX/map.tileWidth,
                        map.toColumn(posX + getWidth()));
                if(leftX>rightX)
                    leftX -= map.getColumnCount();
                
                int topY = map.toRow(posY + velocityY);
                int bottomY = map.toRow(posY + velocityY + getHeight() - 1);
                for(int x=leftX; x<=rightX; x++){
                for (int y = bottomY; y >= topY; y--) {
                    if (!hitWall && map.cellAt(x, y) != -1) { 
                        //***************Special Blocks:*********************
                        if(velocityY==0&&map.cellAt(x,y)==5){
                           if(map.cellAtPixel(posX+getWidth()-1, posY+getHeight()-1)!=5){
                               setPosition(x * map.tileWidth - getWidth()+1, (y+1) * map.tileHeight - getHeight() - 1);
                               return;
                           }
                           velocityY=-velocityX;
                           setPosition(posX+velocityX, posY+velocityY);

                           velocityY=0;
                           if(map.cellAtPixel(posX+getWidth()-1, posY+getHeight()-3)==-1)
                           setPosition(posX, y * map.tileHeight - getHeight());
                           return;
                        }
                        //***********************************************

                        if(!(map.cellAtPixel(posX, posY+getHeight())==4&&y==bottomY&&x==leftX)){
                        hitWall = true;
                        velocityX = 0;}
                    // break leaves only the row loop; hitWall stops the later columns.
                    break; }
                }
                }
                //*****************Special Blocks*******************

                // On the ground over tile 4: move along it, and snap to the
                // tile grid once the player has left it.
                    if(velocityY==0&&map.cellAtPixel(posX, posY+getHeight())==4){

                    // y follows x within the tile: the feet sit at the row top plus posX %
                    // tileWidth + velocityX, so walking right on 4 goes down one pixel per pixel.
                    setPosition(posX+velocityX, (posY+getHeight())/map.tileHeight*map.tileHeight
                            - getHeight() + posX%map.tileWidth + velocityX);
                    if(map.cellAtPixel(posX, posY+getHeight())!=-1
                            && map.cellAtPixel(posX, posY+getHeight())!=4){
                        // Stepping onto a solid tile other than 4 skips any further 4 tiles under
                        // the right edge, then snaps x and the feet to the grid.
                        while(map.cellAtPixel(posX+getWidth(), posY+getHeight())==4)
                            posX += map.tileWidth;
                        setPosition(posX/map.tileWidth*map.tileWidth,
                                (posY+getHeight())/map.tileHeight*map.tileHeight - getHeight());
                    }
                    return;
                    }

                //***************************************************
            } else if (velocityX < 0) {
                // Moving left mirrors the right case, scanning columns from the left edge down to
                // the target column; here tile 4 is climbed and tile 5 descended.
                int rightX = map.toColumn(posX + velocityX);
                int leftX = map.toColumn(posX);
                if(rightX>leftX)
                    rightX -= map.getColumnCount();

                int topY = map.toRow(posY + velocityY);
                int bottomY = map.toRow(posY + velocityY + getHeight() - 1);
                for(int x=leftX; x>=rightX; x--){
                for (int y = bottomY; y >= topY; y--) {
                    if (!hitLeftWall && map.cellAt(x, y) != -1) {
                        //***************Special Blocks:*********************
                        if(velocityY==0&&map.cellAt(x,y)==4){
                           if(map.cellAtPixel(posX, posY+getHeight()-1)!=4){
                               setPosition((x+1) * map.tileWidth-1, (y+1) * map.tileHeight - getHeight());
                               return;
                           }
                           velocityY=velocityX;
                           setPosition(posX+velocityX, posY+velocityY);

                           velocityY=0;
                           if(map.cellAtPixel(posX-1, posY+getHeight())==-1)
                           setPosition(posX, y * map.tileHeight - getHeight());
                           return;
                        }
                        //***********************************************

                            if(!(map.cellAtPixel(posX+getWidth()-1,posY+getHeight())==5&&y==bottomY&&x==leftX)){
                     hitLeftWall = true;
                    velocityX = 0;}
                    break; }
                }}
             //*****************Special Blocks*******************

                // On the ground over tile 5: move along it, and snap to the
                // tile grid once the player has left it.
                    if(velocityY==0&&map.cellAtPixel(posX+getWidth()-1, posY+getHeight())==5){
                    setPosition(posX+velocityX, (posY+getHeight())/map.tileHeight*map.tileHeight
                            - getHeight() + map.tileWidth - (posX+getWidth()-1)%map.tileWidth - velocityX);
                    if(map.cellAtPixel(posX+getWidth()-1, posY+getHeight())!=-1
                            && map.cellAtPixel(posX+getWidth()-1, posY+getHeight())!=5){
                        while(map.cellAtPixel(posX+getWidth()-1, posY+getHeight())==5)
                            posX -= map.tileWidth;
                        setPosition(posX/map.tileWidth*map.tileWidth,
                                (posY+getHeight())/map.tileHeight*map.tileHeight - getHeight());
                    }
                    return;
                    }

                //***************************************************
            }
            // In a jump state gravity applies. A ceiling zeroes the speeds, and a zero velocityY
            // is bumped to 1 so the next update takes the falling branch and can find ground.
            // Landing ends the jump in the standing state with the same facing.
            if (state == 5 || state == 4) {
                verticalVelocity += gravity;
                velocityY = verticalVelocity / 1000;
                if (hitCeiling) {
                    verticalVelocity = velocityY = 0;
                }
                    if(velocityY==0) velocityY=1;
                if (gotoGround) {
                    velocityY = 0;
                    setState(state==4 ?
                                (byte)2 : (byte)3);
                    }
            }
            else if(hitWall)
            setState((byte)2);
            else if(hitLeftWall)
            setState((byte)3);

            // this must be the last thing done in update method
            // *after* all position adjustments!
            setPosition(posX + velocityX, posY + velocityY);
        }
    }
    public int getWidth()
    {
        // Size comes from the current state's animation, so it can change with setState;
        // setPosition clamps y with it.
        return frames[state].getWidth();
    }
    public int getHeight()
    {
        return frames[state].getHeight();
    }
    public void paint(Graphics g)
    {
        Camera view = getStage().view;
        TileMap map = getStage();
        int row = posY - view.posY;
        int col;
	// Screen x is the forward distance from the camera. Beyond the view width the sprite is behind
	// the camera across the seam and gets the negative backward distance. Sprites entirely
	// off-screen are not drawn.
	if((col = map.forwardDistance(view.posX, posX)) <= view.viewWidth)
	{
            if(col + getWidth() > 0 && col < MainCanvas.screenWidth &&
               row + getHeight() > 0 && row < MainCanvas.screenHeight)
            frames[state].draw(
                g, col, row, Graphics.TOP|Graphics.LEFT);
            
	}
	else
	{
            if((col = -map.forwardDistance(posX,  view.posX)) + getWidth() > 0
            && col < MainCanvas.screenWidth &&
               row + getHeight() > 0 && row < MainCanvas.screenHeight)
            frames[state].draw(
                g, col, row, Graphics.TOP|Graphics.LEFT);
	}
    }
    /**
     * Same wrap and clamp as Camera.clampPosition, except that y keeps the sprite's bottom inside
     * the stage.
     */
    public final void setPosition(int posX, int posY)
    {
        if(posX>=getStage().getPixelWidth())
            this.posX = posX%getStage().getPixelWidth();
        else if(posX<0)
            this.posX = getStage().getPixelWidth()+posX%getStage().getPixelWidth();
        else
            this.posX = posX;
        this.posY = MathUtil.clamp(posY, 0, getStage().getPixelHeight()-getHeight());
    }
    public final int computeScreenX()
    {
        TileMap map = getStage();
        Camera view = getStage().view;
        // Screen x of the hit box, a third of the width in; the behind-the-camera case uses the
        // backward distance alone.
        int col = map.forwardDistance(view.posX, posX)+getWidth()/3;
	if(col > view.viewWidth)
	{
            col = -map.forwardDistance(posX,  view.posX);
	}
        return col;
    }
    /**
     * The sprite's box is the middle ninth of its frame: offset by a third of the width and
     * height, and a third as wide and high. A 30×30 sprite at screen (100, 50) tests (110, 60, 10,
     * 10) against the target's full box.
     */
    public final boolean overlapsTarget(AnimatedActor entity)
    {
        Camera view = getStage().view;
        TileMap map = getStage();
        int y1 = posY - view.posY+getHeight()/3;
        int y2 = entity.posY - view.posY;

        int x1, x2, width, height;
        x1 = map.forwardDistance(view.posX, posX)+getWidth()/3;
	if(x1 > view.viewWidth)
	{
            x1 = -map.forwardDistance(posX, view.posX)+getWidth()/3;
	}
        x2 = map.forwardDistance(view.posX, entity.posX);
	if(x2 > view.viewWidth)
	{
            x2 = -map.forwardDistance(entity.posX, view.posX);
	}
        width = getWidth()/3;
        height = getHeight()/3;
        return MathUtil.rectsOverlap(x1, y1, width, height,
                                     x2, y2, entity.getWidth(), entity.getHeight());
    }
}

/*
 * Player sprite that adds power-ups, a trailing chain of Tail segments and a pause mode to
 * Sprite's tile physics. update runs the physics, turns the bits of GameLevel.keyState into
 * handleKey calls and makes the camera follow. tick applies the speed power-up, counts the power
 * timer down, returns states 6 and 7 to standing, and feeds the player's previous position to the
 * tail. While paused, keys are ignored and the tail is eaten segment by segment for a growing
 * score; once none is left, resume is called. onCollide and hit decide whether a touch kills the
 * player or only drops the tail.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class Player2 extends Sprite
{
    /**
     * Head of the tail chain, or null when nothing is attached; further segments are reached
     * through next.
     */
    private Tail grapple;
    private Animation shieldSprite;
    /**
     * 0 means none. 3 and 7 show the animation named god plus the number for 100 ticks, and 6
     * gives 100 ticks of faster running. In onCollide, 7 keeps the player alive and 3 keeps the
     * tail from being taken.
     */
    public byte powerUp;
    /**
     * Ticks left for the current power-up; tick counts it down and clears the power-up at 0.
     */
    private byte powerTimer;
    private int bonusMultiplier;
    private byte bonusStep;
    public final void setPowerUp(byte powerUp)
    {
        this.powerUp = powerUp;
        // Values other than 0, 3, 6 and 7 store powerUp without touching the timer or the shield.
        switch(powerUp)
        {
            case 3:
            case 7:
                powerTimer = 100;
                shieldSprite = (Animation)SpaceTrip.sprites.get("god"+String.valueOf(powerUp));
                break;
            case 0:
                shieldSprite = null;
                powerTimer = 0;
                break;
            case 6:
                powerTimer = 100;
                break;
        }
    }
    public final void attach(Tail trail)
    {
        // With no tail yet, the new trail becomes the head and is moved onto the player; otherwise
        // it is handed to the head's link.
        if(grapple == null && trail != grapple)
        {
            grapple = trail;
            grapple.setPosition(posX, posY);
        }
        else
        {
            grapple.link(trail);
        }
    }
    public final boolean isAttached()
    {
        return grapple!=null;
    }
    public Player2(int posX, int posY) {
        super(100, posX, posY, 0, 0);
        // Assigned directly rather than through setState. frames must be filled before
        // setPosition, which reads getHeight from the frames.
        this.state = 2;
        // One animation per state index: 0 to 5 as in Sprite, and 6 to 9 for the extra states.
        frames = new Animation[10];
        frames[0] = (Animation)SpaceTrip.sprites.get("snowrr");
        frames[1] = (Animation)SpaceTrip.sprites.get("snowrl");
        frames[2] = (Animation)SpaceTrip.sprites.get("snowsr");
        frames[3] = (Animation)SpaceTrip.sprites.get("snowsl");
        frames[4] = (Animation)SpaceTrip.sprites.get("jetr");
        frames[5] = (Animation)SpaceTrip.sprites.get("jetl");
        frames[6] = (Animation)SpaceTrip.sprites.get("snowkl");
        frames[7] = (Animation)SpaceTrip.sprites.get("snowkr");
        frames[8] = (Animation)SpaceTrip.sprites.get("snowpl");
        frames[9] = (Animation)SpaceTrip.sprites.get("snowpr");
        // Converts tile coordinates to pixels, with the feet on the bottom of tile row posY:
        // (posY+1)*tileHeight - height.
        setPosition(posX*getStage().tileWidth, (posY+1)*getStage().tileHeight-getHeight());
    }
    private boolean paused = false;
    public final void pause()
    {
        paused = true;
        // Each segment eaten while paused scores 150 times bonusMultiplier, which runs 1, 3, 7,
        // 13, and so on.
        bonusMultiplier = 1;
        bonusStep = 2;
        // States 1, 5, 6 and 8 face left and become stand-left 3; every other state becomes
        // stand-right 2.
        if(state != 1 &&
           state != 5 &&
           state != 8 &&
           state != 6)
        {
            setState((byte)2);
        }
        else
        {
            setState((byte)3);
        }
        // The bonus sound loops (-1) only with music on and when the supports.mixing property is
        // not "false".
        if(SpaceTrip.musicOn && (System.getProperty("supports.mixing").compareTo("false") != 0))
            SpaceTrip.bonus1Sound.play(-1);
    }
    public final void resume()
    {
        paused = false;
        GameLevel.instance.resumeLevel();
         if(SpaceTrip.musicOn && (System.getProperty("supports.mixing").compareTo("false") != 0))
            SpaceTrip.bonus1Sound.reset();
    }
    public final void handleKey(int keyCode, int key)
    {
        if(!paused)
            super.handleKey(keyCode, key);
    }
    /**
     * Sprite.tick copies this into every non-player sprite, so they all advance by the player's
     * tick count.
     */
    public final int getRemaining()
    {
        return ticks;
    }
    public final void jump()
    {
        // Facing right (0, 2, 4) jumps right and facing left (1, 3, 5) jumps left; any other state
        // ignores the jump. state is first set directly to standing, so setState sees a non-jump
        // state and starts a fresh jump without zeroing velocityX: running at 6 becomes 4. The
        // -25500 then replaces setState's -16200, giving velocityY -25.
        switch(state)
        {
            case 0:
            case 2:
            case 4:

            ((Animation)SpaceTrip.sprites.get("jmp")).nextFrame();
            state = 2;
            setState((byte)4);
            verticalVelocity = -25500;
            velocityY = verticalVelocity / 1000;
            break;
            case 1:
            case 3:
            case 5:
            ((Animation)SpaceTrip.sprites.get("jmp")).nextFrame();
            state = 3;
            setState((byte)5);
            verticalVelocity = -25500;
            velocityY = verticalVelocity / 1000;
            break;
        }
    }
    public final boolean tick(long millis)
    {
        final int oldX = posX;//save old position
        final int oldY = posY;
        byte oldState = state;
        boolean result;
        // Keeps the direction and sets the speed to 3/2 of runSpeed, so 6 becomes plus or minus
        // 9.
        if(powerUp == 6 && velocityX!=0) velocityX = 3*(velocityX/Math.abs(velocityX))*runSpeed/2;
        result = super.tick(millis);
        // The rest runs only on ticks where the base movement advanced.
        if(ticks > 0)
        {
            if(powerUp != 0)
            {
                if(shieldSprite!=null) shieldSprite.nextFrame();
                powerTimer--;
                if(powerTimer <= 0) setPowerUp((byte)0);
            }
            //back to standing once the animation has run through
            if(state == 6 || state == 7)
            {
                // An index back at 0 means the animation has wrapped: 6 returns to stand-left 3
                // and 7 to stand-right 2.
                if(frames[state].index == 0)
                {
                    if(state == 6)
                        setState((byte)3);
                    else
                        setState((byte)2);
                }
            }
            if(grapple!=null)
            {
                //the tail follows with the running frame of the old state
                if(oldState == 6 || oldState == 8) oldState = 1;
                else if(oldState == 7 || oldState == 9) oldState = 0;
                // The tail's target is one getWidth left of the old x, with its bottom on the
                // player's old bottom.
                grapple.queueMove(oldX-frames[3].getWidth()/3, (oldY+getHeight()-grapple.getHeight()), oldState);
                // The tail steps when the player stands still, has pulled 15 pixels or a tail
                // height ahead, or has two moves queued. Only while paused, with fewer than two
                // moves queued, is the head eaten instead, scoring 150, then 450, then 1050.
                if(oldX == posX && !paused)
                    grapple.step();
                else if(!paused && (Math.abs(grapple.posX - posX) >= 15 ||
                        Math.abs(grapple.posY - posY) >= grapple.getHeight()))
                    grapple.step();
                else if(grapple.queueSize() >= 2)
                    grapple.step();
                else if(paused)
                {
                    grapple.step();

                    grapple = grapple.next;
                    // Eating a segment also lowers the level's object count.
                    GameLevel.instance.objectCount--;
                    GameLevel.addScore(150*bonusMultiplier);
                    bonusMultiplier+=bonusStep;
                    bonusStep+=2;
                }

            }
            else
            {
                // The pause ends once the last segment is gone.
                if(paused)
                    resume();
            }
        }
        return result;
    }
    public final void update(int clock){
		super.update(clock);
                // keyState bits are 1 for jump, 4 for right and 8 for left. A direction fires only
                // when not already moving that way, so a held key does not restart the run every
                // update.
                boolean jumping = (GameLevel.keyState & 1) != 0;
                boolean runningRight = (GameLevel.keyState & 4) != 0;
		boolean runningLeft = (GameLevel.keyState & 8) != 0;

                if(jumping)
                    handleKey(0,Canvas.UP);
                if(runningRight && velocityX<=0)
                handleKey(0,Canvas.RIGHT);
		if(runningLeft && velocityX>=0)
                handleKey(0,Canvas.LEFT);
                // Releasing both keys on the ground turns any motion into standing, facing the way
                // the player was moving.
                if(!runningRight&&!runningLeft&&state!=5&&state!=4)//if the player isn't moving and isn't jumping
		{
                    if(velocityX>0)
                        setState((byte)2);
                    else
                    if(velocityX<0)
                        setState((byte)3);
                }
                // The camera follows only on updates that had ticks.
                if(clock>0)
		getStage().view.follow(this);
    }
    public final void paint(Graphics g)
    {
        // The shield is centred on the player's centre, shifted right by one getWidth. When the
        // forward distance from the camera exceeds the view width, the player lies behind the
        // camera across the seam, so the negative backward distance is used.
        if(shieldSprite != null)
        {
            Camera view = getStage().view;
            TileMap map = getStage();
            int row = posY+getHeight()/2 - view.posY;
            int col;
            if((col = map.forwardDistance(view.posX, posX+getWidth()/2)) <= view.viewWidth)
            {
                shieldSprite.draw(
                    g, col+getWidth(), row, Graphics.VCENTER|Graphics.HCENTER);
            }
            else
            {
                shieldSprite.draw(
                    g, -map.forwardDistance(posX+getWidth()/2,view.posX)+getWidth(), row, Graphics.VCENTER|Graphics.HCENTER);
            }
        }//draw shield first
        // Drawn after the shield and before the player, so the player ends up on top.
        if(grapple!=null)grapple.paint(g);//draw grapple
        Camera view = getStage().view;
        TileMap map = getStage();
        int row = posY - view.posY;
        int col;
	if((col = map.forwardDistance(view.posX, posX)) <= view.viewWidth)
	{
            // The cull test allows three widths because getWidth reports only a third of the
            // frames[3] width.
            if(col + 3*getWidth() > 0 && col < MainCanvas.screenWidth &&
               row + getHeight() > 0 && row < MainCanvas.screenHeight)
            frames[state].draw(
                g, col, row, Graphics.TOP|Graphics.LEFT);

	}
	else
	{
            if((col = -map.forwardDistance(posX, view.posX)) +3* getWidth() > 0
            && col < MainCanvas.screenWidth &&
               row + getHeight() > 0 && row < MainCanvas.screenHeight)
            frames[state].draw(
                g, col, row, Graphics.TOP|Graphics.LEFT);
	}
    }
    public final void onCollide(AnimatedActor entity)
    {
        // A touch on the centre hit box kills unless powerUp is 7. Otherwise, a touch the tail
        // handles drops the whole tail unless powerUp is 3.
        if(overlapsTarget(entity))
        {
            if(powerUp!=7)
            {
                hit();//gets player killed
                    if((SpaceTrip.musicOn) && (System.getProperty("supports.mixing").compareTo("false") != 0)){
                       SpaceTrip.digSound.play(0);
                   }
            }
        }
        else if(powerUp!=3 && (grapple!=null && grapple.handleEvent(entity)))
        {
            grapple = null;
        }
    }
    public final void hit()
    {
        // The tail is hit before the reference is dropped; then a life is taken and
        // GameLevel.showGameOver is called.
        if(grapple != null) grapple.hit();
        grapple = null;
        GameLevel.loseLife();
        GameLevel.showGameOver();
    }
    public final boolean collidesWith(Ship entity)
    {
        Camera view = getStage().view;
        TileMap map = getStage();
        // Compares in screen space with the same wrap rule as paint; the ship's box is extended
        // one tile height downward.
        int y1 = posY - view.posY;
        int y2 = entity.posY - view.posY;

        int x1, x2;
	// The empty branch keeps the forward distance as x1.
	if((x1 = map.forwardDistance(view.posX, posX)) <= view.viewWidth)
	{
		;
	}
	else
	{
            x1 = -map.forwardDistance(posX, view.posX);
	}
	if((x2 = map.forwardDistance(view.posX, entity.posX)) <= view.viewWidth)
	{
		;
	}
	else
	{
            x2 = -map.forwardDistance(entity.posX, view.posX);
	}
        return MathUtil.rectsOverlap(x1, y1, getWidth(), getHeight(),
                                     x2, y2, entity.getWidth(), entity.getHeight()+getStage().tileHeight);
    }
    public final int getWidth()
    {
        // Fixed at a third of frames[3]'s width whatever the state, so hit boxes and culling based
        // on width do not change with the animation.
        return frames[3].getWidth()/3;
    }
}

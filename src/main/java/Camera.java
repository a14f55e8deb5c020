/*
 * Tracks the visible window over a stage whose x wraps around, and draws a two-layer scrolling
 * background behind it. follow keeps the target inside the middle third of the window and shifts
 * scrollOffset by a third of each move. While GameLevel.paused is set, tick shifts scrollOffset by
 * a third of velocityX instead, and on every tick it also runs the shake sequence that shake
 * starts. paint draws the sky, then two copies of the back image placed by scrollOffset. In
 * handleKey, the arrow keys set the window's velocity directly.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public final class Camera extends MovingEntity
{
    /**
     * Set to 1 while a shake runs and back to 0 when it ends; shake ignores calls while it is 1.
     */
    private byte shakeState = 0;
    public int viewWidth;
    public int viewHeight;
    /**
     * posY at the moment the shake began; the shake steers back to it and snaps there at the end.
     */
    private int shakeOrigin;
    private byte shakeTick = 0;
	/**
	 * Background shift in pixels, kept strictly between minus and plus the back image width by
	 * wrapping after every change.
	 */
	public int scrollOffset;

    public Camera(int posX, int posY, int width, int height)
    {
        super(100);
        this.posX = posX;
        this.posY = posY;
        this.viewWidth = width;
        this.viewHeight = height;
    }
    /**
     * Records posY, kicks velocityY to -6 and vibrates for 500 ms. A call during a shake does
     * nothing, so a displaced posY never becomes the origin.
     */
    public final void shake(Display visual)
    {
        if(shakeState != 1)
        {
            shakeTick = 0;
            shakeOrigin = posY;
            shakeState = 1;
            velocityY = -6;
            visual.vibrate(500);
        }
    }
    public final void hit(){
    }
    public final void paint(Graphics g){
        Renderable sky = SpaceTrip.sprites.getFrame("subb");
        sky.draw(g,0,0, Graphics.TOP|Graphics.LEFT);
        Renderable sprite = SpaceTrip.sprites.getFrame("back");
        sprite.draw(g,-scrollOffset, 0, Graphics.TOP|Graphics.LEFT);
        // The first copy leaves a gap on the right for a positive offset and on the left for a
        // negative one, and the second copy fills it. With a 200-pixel image and offset 50 the
        // copies cover -50..150 and 150..350; with offset -50 they cover 50..250 and,
        // right-anchored at 50, -150..50.
        if(scrollOffset >= 0)
        sprite.draw(g, sprite.getWidth()-scrollOffset, 0, Graphics.TOP|Graphics.LEFT);
        else
        sprite.draw(g, -scrollOffset, 0, Graphics.TOP|Graphics.RIGHT);
    }
    public final void handleKey(int keyCode, int key){
        switch(key)
        {
            case Canvas.UP:
                setVelocity(0, -9); return;
            case Canvas.LEFT:
                setVelocity(-9, 0); return;
            case Canvas.RIGHT:
                setVelocity(9, 0);return;
            case Canvas.DOWN:
                setVelocity(0, 9); return;
            // Key 0 stops the camera; any other key leaves the velocity unchanged.
            case 0:
                setVelocity(0, 0); break;
        }
    }
    public final boolean tick(long millis){
        boolean result;
        // Runs only on ticks where super.tick reports true. Steps 0, 2 and 4 set velocityY to the
        // offset back to shakeOrigin, steps 1 and 3 kick upward by 4 and 2, and step 5 keeps the
        // last value. After step 5 shakeTick is 6, and the position is forced back to the origin.
        if ((result = super.tick(millis)) && shakeState == 1) {
            if (shakeTick % 2 == 0) {
                velocityY = shakeOrigin - posY;
            } else if (shakeTick == 1) {
                velocityY = -4;
            } else if (shakeTick == 3) {
                velocityY = -2;
            }
            shakeTick++;
            if (shakeTick > 5) {
                posY = shakeOrigin;
                velocityY = 0;
                shakeState = 0;
            }
        }
 	 if(result && GameLevel.paused){
	        // Drifts at a third of the speed: with a 200-pixel image, 198 plus 9/3 gives 201,
	        // which wraps to 1.
	        this.scrollOffset += velocityX/3;
	        if(scrollOffset >= SpaceTrip.sprites.getFrame("back").getWidth())
	            scrollOffset-=SpaceTrip.sprites.getFrame("back").getWidth();
	        if(scrollOffset <= -SpaceTrip.sprites.getFrame("back").getWidth())
	            scrollOffset+=SpaceTrip.sprites.getFrame("back").getWidth();
	}
        return result;
    }
    public final void follow(MovingEntity target)
    {
        int distanceX = getStage().forwardDistance(this.posX, target.posX);
        int distanceY = target.posY - this.posY;
        int newX = this.posX, newY = this.posY;

        // Dead zone between 2/6 and 4/6 of the view; outside it the camera moves so the target
        // lands on that edge. With viewWidth 180, a target only 50 pixels ahead gives newX =
        // target.posX - 60.
        if(distanceX <= viewWidth*2/6)
            newX = target.posX - viewWidth*2/6;
        else if(distanceX >= viewWidth*4/6)
            newX = target.posX - viewWidth*4/6;

        if(distanceY <= viewHeight*2/6)
            newY = target.posY - viewHeight*2/6;
        else if(distanceY >= viewHeight*4/6)
            newY = target.posY - viewHeight*4/6;
        int howMuch;
        // A move more negative than a whole view means newX crossed the stage seam, so the stage
        // width is added to get the short forward move before dividing by 3 for the background.
        if((howMuch = newX - this.posX) < -viewWidth)
            howMuch = newX + getStage().getPixelWidth() - this.posX;
        howMuch/=3;
        clampPosition(newX, newY);
	this.scrollOffset += howMuch;
        if(scrollOffset >= SpaceTrip.sprites.getFrame("back").getWidth())
            scrollOffset-=SpaceTrip.sprites.getFrame("back").getWidth();
        if(scrollOffset <= -SpaceTrip.sprites.getFrame("back").getWidth())
            scrollOffset+=SpaceTrip.sprites.getFrame("back").getWidth();
    }
    public final int getWidth()
    {
        return viewWidth;
    }
    public final int getHeight()
    {
        return viewHeight;
    }
    /**
     * x wraps into the stage width by modulo, and a negative x counts back from the right edge. y
     * is clamped so the window never extends past the stage bottom.
     */
    public final void clampPosition(int posX, int posY)
    {
        if(posX>=getStage().getPixelWidth())
            this.posX = posX%getStage().getPixelWidth();
        else if(posX<0)
            this.posX = getStage().getPixelWidth()+posX%getStage().getPixelWidth();
        else
            this.posX = posX;
        this.posY = MathUtil.clamp(posY, 0, getStage().getPixelHeight()-viewHeight);
    }
}

/*
 * Plays the "smk" animation at a fixed map position and draws it relative to the camera. While the
 * sprite is not finished and super.tick leaves ticks above zero, each tick advances one frame.
 * When the frame index wraps back to 0, the sprite marks itself finished and stops advancing.
 * Drawing copes with a wrapping map by measuring the forward distance from the camera to the
 * sprite; past the view width it uses the negated distance from the sprite to the camera. With
 * multiDraw set, copies of the neighbouring frames are drawn beside the main one.
 */
import javax.microedition.lcdui.Graphics;

public final class AnimatedSprite extends AnimatedActor {

	private Animation animation;
	
	public boolean finished = false;

	private boolean multiDraw;
	public boolean withBonus;

	public AnimatedSprite(int x, int y, boolean multiDraw, boolean withBonus) {

		super(100);
		
		this.multiDraw = multiDraw;
		this.withBonus = withBonus;
		
		animation = new Animation((Animation) SpaceTrip.sprites.getFrame("smk"));
		posX = x;
		posY = y;
	}

	public final int getWidth() {

		return animation.getWidth();
	}

	public final int getHeight() {

		return animation.getHeight();
	}
	
	public final boolean tick(long delta) {
		
		boolean visibilityChange = super.tick(delta);
		
		if (finished == false && ticks > 0) {
			animation.nextFrame();
			
			// After nextFrame, an index of 0 means the whole sequence has played once; from then
			// on only the result of super.tick is returned.
			if (animation.index == 0) {
				finished = true;
			}

			return true;
		}
		
		return visibilityChange;
	}

	public final void drawSprite(Graphics g) {
		
		Camera view = getStage().view;
		TileMap map = getStage();
		
		int screenX , screenY;

		screenY = posY - view.posY;

		// If the sprite lies more than a view width ahead, it is treated as behind the camera. The
		// else branch then measures from sprite to camera and negates that, which gives a negative
		// screen x.
		if ((screenX = map.forwardDistance(view.posX, posX)) <= view.viewWidth) { 
			if (screenX + getWidth() > 0 && screenX < MainCanvas.screenWidth && screenY + getHeight() > 0 && screenY < MainCanvas.screenHeight) {
				animation.draw(g, screenX, screenY, Graphics.TOP | Graphics.LEFT);
				// The frame steps are next, previous, previous, next, so the net movement is zero
				// and the playback position driven by tick is unchanged. For example, at index 3
				// the side copies show frames 4 and 2, offset by a quarter of the sprite size.
				if (multiDraw) {
					animation.nextFrame();
					animation.draw(g, screenX + getWidth() / 4, screenY + getHeight() / 4, Graphics.TOP | Graphics.LEFT);
					animation.previousFrame();
		 			animation.previousFrame();
					animation.draw(g, screenX - getWidth() / 4, screenY + getHeight() / 4, Graphics.TOP | Graphics.LEFT);
					animation.nextFrame();
				}
			}
		} else {
			int mirrorX = -map.forwardDistance(posX, view.posX);
			if (mirrorX + getWidth() > 0 && mirrorX < MainCanvas.screenWidth && screenY + getHeight() > 0 && screenY < MainCanvas.screenHeight) {
				animation.draw(g, mirrorX, screenY, Graphics.TOP | Graphics.LEFT);
				if (multiDraw) {
					animation.nextFrame();
					animation.draw(g, mirrorX + getWidth() / 4, screenY + getHeight() / 4, Graphics.TOP | Graphics.LEFT);
					animation.previousFrame();
		 			animation.previousFrame();
					animation.draw(g, mirrorX - getWidth() / 4, screenY + getHeight() / 4, Graphics.TOP | Graphics.LEFT);
					animation.nextFrame();
				}
			}
		}
	}

	public final void hit() {
	}
}

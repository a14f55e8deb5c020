import javax.microedition.lcdui.Graphics;

// Sequence of animation frames for Sprites
public final class Animation implements Renderable {
    private Renderable[] frames;
    public int index;

    // Wraps an array of frame renderables so the animation can be drawn frame-by-frame
    public Animation(Renderable[] frames) {
        this.frames = frames;
    }

    // Clones another animation by reusing its frame list and starting from the first frame
    public Animation(Animation source) {
        // Shares the source's frame array. The index starts at 0 and moves independently of the
        // source.
        this(source.frames);
    }

    // Draws the currently selected frame using the supplied position and anchor
    public final void draw(Graphics graphics, int x, int y, int anchor) {
        // index must stay within 0..frame count - 1, because nothing here clamps it. An empty
        // frame array fails on any draw.
        frames[index].draw(graphics, x, y, anchor);
    }

    // Returns the width of the current frame image
    public final int getWidth() {
        return frames[index].getWidth();
    }

    // Returns the height of the current frame image
    public final int getHeight() {
        return frames[index].getHeight();
    }

    // Advances to the next frame and wraps around at the end of the frame list
    public final void nextFrame() {
        index++;
        if (index >= frames.length)
            index = 0;
    }

    // Moves to the previous frame and wraps around at the beginning of the frame list
    public final void previousFrame() {
        index--;
        // Stepping back from 0 wraps to the last frame.
        if (index < 0)
            index = frames.length - 1;
    }

    // Returns the number of frames contained in this animation sequence
    public final int getFrameCount() {
        return frames.length;
    }
}

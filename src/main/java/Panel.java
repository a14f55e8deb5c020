/*
 * Stacks Renderable children vertically inside a fixed-size window and draws only those that
 * intersect it, shifted up by scrollOffset. Content shorter than the window is centred by a
 * negative offset that scroll leaves alone. Taller content scrolls between 0 and contentHeight -
 * viewHeight.
 */
import javax.microedition.lcdui.Graphics;

public final class Panel implements Renderable
{
    private Renderable[] children;
    private int viewWidth;
    private int viewHeight;
    public int contentHeight;
    private int scrollOffset;
    public Panel(Renderable[] children, int width, int height)
    {
        this.children = children;
        this.viewWidth = width;
        this.viewHeight = height;
        for(int i = 0; i < children.length; i++)
        {
            contentHeight += children[i].getHeight();
        }
        // Centring example: a window of 100 with content of 60 gives offset -20, so the first
        // child is drawn 20 pixels down.
        if(contentHeight <= height)
            scrollOffset = -(height-contentHeight)/2;
    }
    public final void draw(Graphics g, int x, int y, int anchor)
    {
        int leftX = 0, topY = 0;
        // Converts the anchor into the offset of the window's top-left corner from (x, y); the
        // right and bottom flags win over the centre flags.
        if((anchor & Graphics.RIGHT) == Graphics.RIGHT)
            leftX = -viewWidth;
        else
        if((anchor & Graphics.HCENTER) == Graphics.HCENTER)
            leftX = -viewWidth/2;
        if((anchor & Graphics.BOTTOM) == Graphics.BOTTOM)
            topY = -viewHeight;
        else
        if((anchor & Graphics.VCENTER) == Graphics.VCENTER)
            topY = -viewHeight/2;
        // The old clip is saved because setClip replaces it rather than intersecting, and it is
        // restored after the children are drawn.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.setClip(x+leftX, y+topY, viewWidth, viewHeight);
        int start = 0;
        for(int i = 0; i < children.length; i++)
        {
            // start is the child's top within the content; the child is drawn only if its span
            // overlaps scrollOffset to scrollOffset + viewHeight.
            if((start + children[i].getHeight() > scrollOffset) &&
               (start < scrollOffset + viewHeight)) children[i].draw(g, x+leftX,
                                   start+y+topY-scrollOffset, Graphics.TOP|Graphics.LEFT);
            start += children[i].getHeight();
        }
         g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
    public final void scroll(int direction)
    {
        // Scrolls only when content overflows, so a centred panel keeps its negative offset.
        if(contentHeight > viewHeight)
            scrollOffset = MathUtil.clamp(scrollOffset+direction, 0, contentHeight-viewHeight);
    }
    public final int getWidth()
    {
        return viewWidth;
    }
    public final int getHeight()
    {
        return viewHeight;
    }
}

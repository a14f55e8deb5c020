/*
 * An abstract Screen whose subclasses supply separate background, overlay and foreground drawing;
 * it only passes the parent on to Screen.
 */
import javax.microedition.lcdui.Graphics;

abstract public class OverlayScreen extends Screen
{
    public OverlayScreen (Screen parent)
    {
        super (parent);
    }
    abstract public void drawBackground (Graphics g);
    abstract public void drawOverlay (Graphics g);
    abstract public void drawForeground (Graphics g);
}

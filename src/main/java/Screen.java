/*
 * Callbacks that MainCanvas screens implement for showing, leaving, painting, pausing, resuming
 * and key input; parent keeps the constructor's screen so handlers can navigate back.
 */
import javax.microedition.lcdui.Graphics;

// Generic screen/overlay abstraction for MainCanvas
public abstract class Screen {
    public Screen parent;

    public Screen(Screen parent) { this.parent = parent; }

    public abstract void onShow();
    public abstract void onLeave();
    public abstract void paint(Graphics g);
    public abstract void onResume();
    public abstract void onPause();
    public abstract void onKeyPressed(int keyCode, int action);
    public abstract void onKeyReleased(int keyCode, int action);
}

/*
 * A full-screen loading view. onShow starts the supplied task on a new thread. paint fills the
 * background colour and centres the optional image. It then draws the progress label either just
 * under the image or at the bottom edge. The key and lifecycle callbacks are empty, so the screen
 * reacts to no input while it is shown.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final public class LoadingScreen extends Screen
{
    public LoadingScreen
    (
        Screen parent, Runnable task,
        Image image, int backgroundColor,
        LoadProgress label, boolean labelAbove
    )
    {
        super (parent);
        this.labelAbove = labelAbove;
        this.task = task;
        this.image = image;
        this.backgroundColor = backgroundColor;
        this.label = label;
    }
    final public void onShow ()
    {
        // The task runs at the same time as painting. Every call to onShow starts a fresh thread,
        // so showing the screen twice runs the task twice.
        new Thread (task).start ();
    }
    final public void onLeave ()
    {
    }
    final public void onResume ()
    {
    }
    final public void onPause ()
    {
    }
    final public void onKeyPressed (int keyCode, int gameAction)
    {
    }
    final public void onKeyReleased (int keyCode, int gameAction)
    {
    }
    final public void paint (Graphics g)
    {
        g.setColor (backgroundColor);
        g.fillRect (0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        int y = MainCanvas.screenHeight / 2;
        if (image != null)
            g.drawImage (image, MainCanvas.screenWidth / 2, y, Graphics.VCENTER | Graphics.HCENTER);
        // With labelAbove set, the label's top sits 2 pixels below the image's bottom edge, or 2
        // pixels below the middle if there is no image. A 40-pixel image on a 220-pixel screen
        // gives 110 + 20 + 2 = 132. Otherwise the label's bottom sits 2 pixels above the screen's
        // bottom.
        if (labelAbove)
            label.draw (g, MainCanvas.screenWidth / 2, y + (image != null ? image.getHeight () / 2 : 0) + 2, Graphics.TOP | Graphics.HCENTER);
        else
            label.draw (g, MainCanvas.screenWidth / 2, MainCanvas.screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
        g.setColor (textColor);
        g.drawString (text, textX, textY, textAnchor);
    }
    private String text = "";
    private int textX, textY, textAnchor, textColor;
    private boolean labelAbove = false;
    private Image image;
    private int backgroundColor;
    private LoadProgress label;
    private Runnable task;
}

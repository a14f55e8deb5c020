/*
 * A single full-screen canvas that hosts one Screen at a time. It forwards painting, key presses,
 * key releases and visibility changes to that screen. The screen size comes from a fixed "WxH"
 * string parsed into static fields when the class loads. Every key press also adds a character to
 * a six-character rolling code kept in a static field. When the code matches a fixed sequence,
 * paint draws a text banner over the current screen. getGameAction remaps the soft keys and the
 * digits 2, 4, 5, 6 and 8 before falling back to the platform mapping.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final public class MainCanvas extends Canvas
{
    static final public MainCanvas getInstance ()
    {
        // Creates the canvas lazily. The constructor also assigns instance, so the most recently
        // constructed canvas is the one returned.
        if (instance == null)
            instance = new MainCanvas ();
        return instance;
    }
    private static int[] parseScreenSize ()
    {
        int[] size = new int [2];
        int pos = SIZE_STRING.indexOf ('x');
        // With no 'x' both sizes are 0. For "176x220", pos is 3, giving a width of 176 and a
        // height of 220.
        if (pos != -1)
        {
            size [0] = Integer.parseInt (SIZE_STRING.substring (0, pos));
            size [1] = Integer.parseInt (SIZE_STRING.substring (pos + 1));
        }
        else
        {
            size [0] = size [1] = 0;
        }
        return size;
    }
    static final public String getSecretCode ()
    {
        return secretCode;
    }
    public MainCanvas ()
    {
        instance = this;
        setFullScreenMode (true);
    }
    /**
     * The outgoing screen gets onLeave() before the swap. The repaint is serviced at once, so the
     * new screen is drawn before this method returns.
     */
    final public void setScreen (Screen screen)
    {
        // Passing the current screen again calls its onLeave and then its onShow. Passing null
        // only detaches the old screen.
        if (this.screen != null)
            this.screen.onLeave ();
        this.screen = screen;
        if (this.screen != null)
            this.screen.onShow ();
        repaint ();
        serviceRepaints ();
    }
    final public void paint (Graphics g)
    {
        int w = screenWidth;
        // The clip is widened to the whole screen, so each screen paints over the full area
        // whatever region the system asked to repaint.
        g.setClip (0, 0, screenWidth, screenHeight);
        if (screen != null)
            screen.paint (g);
        // Набранный код 623329 показывает поверх экрана строки об авторах.
        if (getSecretCode ().compareTo ("623329") == 0)
        {
            // The banner height is 8 plus three font lines: a 14-pixel font gives 50. The three
            // strings start at 2, 4 + h and 6 + 2h.
            int y = 8;
            Font font = Font.getDefaultFont ();
            y += 3 * font.getHeight ();
            g.setColor (0xFFFFFFFF);
            g.fillRect (0, 0, w, y);
            g.setFont (font);
            g.setColor (0xFF000000);
            g.drawString ("Made by:", w / 2, 2, Graphics.TOP | Graphics.HCENTER);
            g.drawString ("gamestudio.example", w / 2, 4 + font.getHeight (), Graphics.TOP | Graphics.HCENTER);
            g.drawString ("J. D. Sample", w / 2, 6 + font.getHeight () * 2, Graphics.TOP | Graphics.HCENTER);
        }
    }
    final public void keyPressed (int keyCode)
    {
        final int DIGIT_BEGIN = 48;
        // Digit keys arrive as their character codes, 48 for '0' to 57 for '9'. Every other key,
        // soft keys and arrows included, also appends "0", so every press adds exactly one
        // character.
        if (keyCode == DIGIT_BEGIN + 1)
            secretCode += "1";
        else if (keyCode == DIGIT_BEGIN + 2)
            secretCode += "2";
        else if (keyCode == DIGIT_BEGIN + 3)
            secretCode += "3";
        else if (keyCode == DIGIT_BEGIN + 4)
            secretCode += "4";
        else if (keyCode == DIGIT_BEGIN + 5)
            secretCode += "5";
        else if (keyCode == DIGIT_BEGIN + 6)
            secretCode += "6";
        else if (keyCode == DIGIT_BEGIN + 7)
            secretCode += "7";
        else if (keyCode == DIGIT_BEGIN + 8)
            secretCode += "8";
        else if (keyCode == DIGIT_BEGIN + 9)
            secretCode += "9";
        else if (keyCode == DIGIT_BEGIN)
            secretCode += "0";
        else
            secretCode += "0";
        // The code starts as six characters and grows by one per press, so trimming keeps the last
        // six. For example, "0000006" becomes "000006".
        if (secretCode.length () > 6)
            secretCode = secretCode.substring (secretCode.length () - 6);
        // Repaints straight away when the sequence completes, so the banner shows before the key
        // is passed to the screen.
        if (getSecretCode ().compareTo ("623329") == 0)
        {
            repaint ();
            serviceRepaints ();
        }
        if (screen != null)
            screen.onKeyPressed (keyCode, getGameAction (keyCode));
    }
    final public void keyReleased (int keyCode)
    {
        if (screen != null)
            screen.onKeyReleased (keyCode, getGameAction (keyCode));
    }
    final public void keyRepeated (int keyCode)
    {
        if (screen != null)
            getGameAction (keyCode);
    }
    final public int getGameAction (int keyCode)
    {
        // Digit keys are compared by character value: '5' is 53 and '4' is 52.
        final int DIGIT_5 = '5';
        final int DIGIT_4 = '4';
        final int DIGIT_6 = '6';
        final int DIGIT_2 = '2';
        final int DIGIT_8 = '8';
        final int LSOFT = -6;
        final int RSOFT = -7;
        boolean lsoft = false, rsoft = false;
        if (keyCode == LSOFT)
            lsoft = true;
        else if (keyCode == RSOFT)
            rsoft = true;
        // Софт-клавиши получают собственные коды действий.
        if (lsoft)
            return -64;
        // The soft-key codes are negative, so they cannot collide with the positive Canvas game
        // action constants that screens compare against.
        if (rsoft)
            return -81;
        if (keyCode == DIGIT_5)
            return Canvas.FIRE;
        if (keyCode == DIGIT_4)
            return Canvas.LEFT;
        if (keyCode == DIGIT_6)
            return Canvas.RIGHT;
        if (keyCode == DIGIT_2)
            return Canvas.UP;
        if (keyCode == DIGIT_8)
            return Canvas.DOWN;
        return super.getGameAction (keyCode);
    }
    /**
     * Visibility is forwarded: showNotify becomes onResume and hideNotify becomes onPause on the
     * current screen.
     */
    final public void showNotify ()
    {
        if (screen != null)
            screen.onResume ();
    }
    final public void hideNotify ()
    {
        if (screen != null)
            screen.onPause ();
    }
    final private static String SIZE_STRING = "176x220";
    public static MainCanvas instance = null;
    private Screen screen;
    /**
     * Each dimension calls parseScreenSize separately. SIZE_STRING is a constant declared above,
     * so it is set by the time these run.
     */
    final static public int screenWidth = parseScreenSize ()[0];
    final static public int screenHeight = parseScreenSize ()[1];
    /**
     * This field is static, so the rolling code is kept across setScreen calls and is shared by
     * any canvas instance.
     */
    private static String secretCode = "000000";
}

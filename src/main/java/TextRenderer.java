/*
 * An abstract text measurer and drawer; getSubstringWidth measures a slice by cutting it out and
 * passing it to getWidth.
 */
import javax.microedition.lcdui.Graphics;

public abstract class TextRenderer
{
    abstract public int getLineHeight ();
    abstract public int getWidth (String string);
    final public int getSubstringWidth (String text, int offset, int length)
    {
        return getWidth (text.substring (offset, offset + length));
    }
    abstract public void drawText (Graphics g, String text, int x, int y, int anchor);
}

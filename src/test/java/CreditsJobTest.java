/*
 * End-to-end test: typing six digit keys on the main menu must turn the top-left area of the
 * painted screen white.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class CreditsJobTest {
    /**
     * Paints the canvas into an off-screen image and reads the pixel at (1, 1). The alpha bits are
     * forced to opaque so the check against 0xFFFFFFFF depends only on the colour.
     */
    static int topLeftPixel() {
        Image shot = Image.createImage(MainCanvas.screenWidth, MainCanvas.screenHeight);
        MainCanvas.getInstance().paint(shot.getGraphics());
        int[] pixel = new int[1];
        shot.getRGB(pixel, 0, 1, 1, 1, 1, 1);
        return pixel[0] | 0xFF000000;
    }

    @Test
    public void typingTheCodeDrawsTheCreditsOverTheScreen() throws Exception {
        Phone.toMainMenu(Phone.RIGHT_SOFT);
        assertNotEquals(0xFFFFFFFF, topLeftPixel());
        Phone.press('6', '2', '3', '3', '2', '9');
        assertEquals(0xFFFFFFFF, topLeftPixel());
    }
}

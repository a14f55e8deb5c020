/*
 * Unit test of the canvas key handling. It checks that the code buffer holds the last six keys,
 * and how digit, soft and arrow keys map to game actions.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MainCanvasTest {
    @Test
    public void theCodeBufferKeepsTheLastSixKeysAndKeysMapToActions() throws Exception {
        Phone.start();
        MainCanvas canvas = MainCanvas.getInstance();
        // Seven digits leave only the last six. The arrow key then enters as '0' and pushes out
        // the oldest digit.
        Phone.press('1', '2', '3', '4', '5', '6', '7');
        assertEquals("234567", MainCanvas.getSecretCode());
        Phone.press(Phone.ARROW_UP);
        assertEquals("345670", MainCanvas.getSecretCode());

        // Keypad keys 2, 4, 5, 6 and 8 give UP, LEFT, FIRE, RIGHT and DOWN. The two soft keys give
        // -64 and -81.
        assertEquals(Canvas.FIRE, canvas.getGameAction('5'));
        assertEquals(Canvas.LEFT, canvas.getGameAction('4'));
        assertEquals(Canvas.RIGHT, canvas.getGameAction('6'));
        assertEquals(Canvas.UP, canvas.getGameAction('2'));
        assertEquals(Canvas.DOWN, canvas.getGameAction('8'));
        assertEquals(-64, canvas.getGameAction(Phone.LEFT_SOFT));
        assertEquals(-81, canvas.getGameAction(Phone.RIGHT_SOFT));
        assertEquals(Canvas.UP, canvas.getGameAction(Phone.ARROW_UP));
    }
}

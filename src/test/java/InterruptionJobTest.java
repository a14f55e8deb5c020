/*
 * End-to-end test on the main menu. The menu music is STARTED, hideNotify on the event thread
 * stops it, and showNotify starts it again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.media.Player;

import org.junit.Test;

public class InterruptionJobTest {
    @Test
    public void aHiddenMenuStopsTheMusicAndResumesItWhenShownAgain() throws Exception {
        Phone.toMainMenu(Phone.LEFT_SOFT);
        assertEquals(Player.STARTED, Phone.soundState(SpaceTrip.music));
        Phone.onEventThread(() -> MainCanvas.getInstance().hideNotify());
        assertNotEquals(Player.STARTED, Phone.soundState(SpaceTrip.music));
        Phone.onEventThread(() -> MainCanvas.getInstance().showNotify());
        assertEquals(Player.STARTED, Phone.soundState(SpaceTrip.music));
    }
}

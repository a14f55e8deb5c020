/*
 * End-to-end test of the exit question. UP and fire open a ChoiceScreen, and the right soft key
 * returns to MainMenu. Fire followed by the left soft key ends the MIDlet. After that,
 * SpaceTrip.instance is null and a fresh RecordStoreStorage(0) reads back firstrun 1, music 1,
 * language 1 and dif 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExitJobTest {
    @Test
    public void noReturnsToTheMenuAndYesSavesTheSettingsAndEnds() throws Exception {
        Phone.toMainMenu(Phone.LEFT_SOFT);
        Phone.press(Phone.UP, Phone.FIRE);
        assertTrue(Phone.screen() instanceof ChoiceScreen);
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.menu() instanceof MainMenu);

        Phone.press(Phone.FIRE, Phone.LEFT_SOFT);
        assertNull(SpaceTrip.instance);
        RecordStoreStorage saved = new RecordStoreStorage(0);
        assertEquals(1, saved.readInt("firstrun"));
        assertEquals(1, saved.readInt("music"));
        assertEquals(1, saved.readInt("language"));
        assertEquals(0, saved.readInt("dif"));
    }
}

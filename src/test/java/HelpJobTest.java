/*
 * End-to-end test of the third main menu item. Its Slider's second item is a Panel of TextLines.
 * Their parts, joined with spaces, must contain "Version" followed by the MIDlet-Version property,
 * and also the publisher's name. The first item is a FillBar longer than its visible part. Two
 * DOWNs move it and the panel by 2 * step, and UP moves it back by one step. The left soft key
 * returns to MainMenu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelpJobTest {
    @Test
    public void helpShowsVersionAndPublisherScrollsAndGoesBack() throws Exception {
        Phone.toMainMenu(Phone.RIGHT_SOFT);
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        MainMenuScreen help = (MainMenuScreen) Phone.screen();

        // Phone.get reads the named field as declared on the given class, here Slider.
        Panel page = (Panel) Phone.get(Slider.class, help, "secondItem");
        StringBuilder text = new StringBuilder();
        for (Renderable line : (Renderable[]) Phone.get(Panel.class, page, "children"))
            for (String part : ((TextLine) line).parts)
                text.append(part).append(' ');
        String version = SpaceTrip.instance.getAppProperty("MIDlet-Version");
        assertNotNull(version);
        assertTrue(text.toString(), text.indexOf("Version " + version) >= 0);
        assertTrue(text.indexOf("Example Studio") >= 0);

        FillBar bar = (FillBar) Phone.get(Slider.class, help, "firstItem");
        // Scrolling can only be checked when the text is longer than what fits.
        assertTrue(bar.length > bar.visible);
        Phone.press(Phone.DOWN, Phone.DOWN);
        assertEquals(2 * help.step, bar.offset);
        assertEquals(2 * help.step, Phone.get(Panel.class, page, "scrollOffset"));
        Phone.press(Phone.UP);
        assertEquals(help.step, bar.offset);

        Phone.press(Phone.LEFT_SOFT);
        assertTrue(Phone.menu() instanceof MainMenu);
    }
}

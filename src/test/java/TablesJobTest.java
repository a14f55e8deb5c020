/*
 * Adds scores to two tables, opens a score table through the menus and reads its rows by
 * reflection. Only scores1's two entries appear, highest first, each labelled with its rank.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TablesJobTest {
    @Test
    public void theTableOfTheChosenDifficultyListsNamesHighestFirst() throws Exception {
        Phone.toMainMenu(Phone.RIGHT_SOFT);
        SpaceTrip.scores1.addEntry(120, "Bob");
        SpaceTrip.scores1.addEntry(480, "Ann");
        SpaceTrip.scores0.addEntry(999, "Eve");

        Phone.press(Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.FIRE);
        MainMenuScreen table = (MainMenuScreen) Phone.screen();
        // The rows are the children of the Panel held as the Slider's second item.
        Renderable[] lines = (Renderable[]) Phone.get(Panel.class, Phone.get(Slider.class, table, "secondItem"), "children");
        assertEquals(2, lines.length);
        assertEquals("1 Ann", Phone.get(LabelledNumber.class, lines[0], "text"));
        assertEquals(480L, Phone.get(LabelledNumber.class, lines[0], "value"));
        assertEquals("2 Bob", Phone.get(LabelledNumber.class, lines[1], "text"));

        Phone.press(Phone.LEFT_SOFT);
        assertTrue(Phone.menu() instanceof OptionCommand);
    }
}

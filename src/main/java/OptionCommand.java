import javax.microedition.lcdui.Graphics;

// Selection commands used by the option-related menus
public final class OptionCommand extends Menu {
    private byte kind;

    // Stores the specific selection command type and initial option selection
    public OptionCommand(Storage screenData, String itemText, byte kind) {
        super(screenData, itemText);
        this.kind = kind;
        // Every kind except 2 preselects the current difficulty. Kind 3 then overrides it with 0
        // for music on and 1 for off, matching the order in activate.
        if (kind != 2) {
            selected = SpaceTrip.difficulty;
        }
        if (kind == 3) {
            if (SpaceTrip.musicOn) {
                selected = 0;
            } else {
                selected = 1;
            }
        }
    }

    // Opens the chosen text page, applies difficulty or music state, or opens a settings submenu
    public final void activate(int index) {
        BaseChoiceScreen choice = null;
        Panel panel;
        FillBar scroll;
        MainMenuScreen scrollable = null;
        int panelHeight = 0, panelY = 0;
        switch (kind) {
        // Text page for the chosen item
        case 0:
            // Layout offsets: text panel on the left, fill bar on the right
            panelHeight = 164 - SpaceTrip.bitmapFont.getLineHeight();
            panelY = 10 + SpaceTrip.bitmapFont.getLineHeight();

            // Load the page text of the selected item and build the panel
            NumberedItemBuilder table = new NumberedItemBuilder(SpaceTrip.fontRenderer, 126);
            // Page text is keyed "sc" plus the item index, so index 2 reads "sc2", wrapped to 126
            // pixels.
            panel = new Panel(table.buildItems("sc" + index), 126, panelHeight);
            scroll = new FillBar(panel.contentHeight, panelHeight, 5, panelHeight, 0xFFFFFF);

            // Show the panel and its fill bar together on one scrollable screen
            scrollable = new MainMenuScreen(parent, panel, scroll, items[index]);
            // The text panel goes at x 22 and the fill bar at x 164, both top-left anchored at the
            // same y.
            scrollable.setSecondPosition(22, panelY, Graphics.TOP | Graphics.LEFT);
            scrollable.setFirstPosition(164, panelY, Graphics.TOP | Graphics.LEFT);
            MainCanvas.getInstance().setScreen(scrollable);
            break;

        // Difficulty selection
        case 1:
            // The item index is stored as the difficulty, so items must be listed in difficulty
            // order.
            SpaceTrip.difficulty = (byte) index;
            MainCanvas.getInstance().setScreen(parent.parent);
            break;

        // Settings (language/music/difficulty)
        case 2:
            // Index 0 opens the language submenu, 1 the music submenu and 2 the difficulty
            // submenu, each built on the shared screenData.
            switch (index) {
            // Language
            case 0:
                choice = new BaseChoiceScreen(parent, new LanguageSetting(SpaceTrip.screenData), false);
                break;

            // Music on/off
            case 1:
                choice = new BaseChoiceScreen(parent, new OptionCommand(SpaceTrip.screenData, "onoff", (byte) 3), false);
                break;

            // Difficulty
            case 2:
                choice = new BaseChoiceScreen(parent, new OptionCommand(SpaceTrip.screenData, "dif", (byte) 1), false);
                break;
            }
            MainCanvas.getInstance().setScreen(choice);
            break;

        // Music on/off
        case 3:
            // Index 0 turns music on and starts it, and any other index turns it off.
            if (index == 0) {
                SpaceTrip.musicOn = true;
                SpaceTrip.music.play(-1);
            } else {
                SpaceTrip.musicOn = false;
                SpaceTrip.music.reset();
            }
            MainCanvas.getInstance().setScreen(parent.parent);
        }
    }
}

/*
 * Turns the chosen main-menu item index into the screen it opens and hands that screen to the
 * canvas.
 */
import javax.microedition.lcdui.Graphics;

public final class MainMenu extends Menu {
    public MainMenu(Storage storage) {
        super(storage, "main");
    }

    public final void activate(int index) {
        String baseText = null;
        // The screen area is a fixed 164 pixels high; the content area leaves room for one
        // bitmap-font line, and one scroll step is a line plus 10 pixels.
        int gameHeight = 164;
        int contentHeight = gameHeight - SpaceTrip.bitmapFont.getLineHeight();
        int scrollStep = SpaceTrip.bitmapFont.getLineHeight() + 10;
        Screen newScreen = null;

        // Indices other than 0 to 4 leave newScreen null, and that null is still passed to
        // setScreen.
        switch(index) {
            case 0:
                newScreen = new BaseChoiceScreen(this.parent, new StartScreen(SpaceTrip.screenData), false);
                break;

            case 1:
                newScreen = new BaseChoiceScreen(this.parent, new OptionCommand(SpaceTrip.screenData, "dif", (byte)0), false);
                break;

            case 2:
                // The help text is looked up in the current language's code and wrapped with a
                // limit of gameHeight - 38, which is 126.
                TextWrapper wrapper = new TextWrapper(SpaceTrip.sprites, SpaceTrip.fontRenderer, gameHeight - 38);
                wrapper.strings = SpaceTrip.texts;
                baseText = SpaceTrip.texts.lookupString("help", Locales.codes[SpaceTrip.getLanguage()]);
                Panel scrollPanel = new Panel(wrapper.wrap(baseText), gameHeight - 38, contentHeight);
                // The bar is given the wrapped panel's full content height against the visible
                // content height, so it can show the scroll position.
                FillBar scrollBar = new FillBar(scrollPanel.contentHeight, contentHeight, 5, contentHeight, 16777215);
                // The screen receives this item's own string table along with the panel and the
                // bar.
                newScreen = new MainMenuScreen(this.parent, scrollPanel, scrollBar, this.items[index]);

                ((MainMenuScreen)newScreen).setSecondPosition(22, scrollStep, Graphics.TOP | Graphics.LEFT);
                ((MainMenuScreen)newScreen).setFirstPosition(gameHeight, scrollStep, Graphics.TOP | Graphics.LEFT);
                break;

            case 3:
                newScreen = new BaseChoiceScreen(this.parent, new OptionCommand(SpaceTrip.screenData, "options", (byte)2), false);
                break;

            case 4:
                newScreen = new ChoiceScreen(this.parent, new NameInputHandler(false), SpaceTrip.texts.getStringTable("exitquestion"), false);
                break;

            default:
                break;
        }

        MainCanvas.getInstance().setScreen(newScreen);
    }
}

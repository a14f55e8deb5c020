/**
 * A one-item prompt whose commands set the music flag: -81 turns music off, and -64 turns it on
 * and starts the main tune with play(-1). Either command then returns to the parent screen's own
 * parent, and activate does nothing.
 */
public final class MusicPrompt extends Menu {
    public MusicPrompt() {
        super(null);
        this.items = new KeyedStrings[1];
        this.items[0] = SpaceTrip.texts.getStringTable("blank");
    }

    public final void handleCommand(int command) {
        switch(command) {
            case -81:
                SpaceTrip.musicOn = false;
                break;

            case -64:
                SpaceTrip.musicOn = true;
                SpaceTrip.music.play(-1);
                break;

            default:
                break;
        }

        MainCanvas.getInstance().setScreen(this.parent.parent);
    }

    public final void activate(int indexToActivate) {
    }
}

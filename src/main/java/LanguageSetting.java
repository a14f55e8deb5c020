/**
 * Menu that starts on the current language; activating an entry stores that index as the language,
 * then shows parent.parent.
 */
public final class LanguageSetting extends Menu {

    public LanguageSetting(Storage saveStorage) {
        super(saveStorage, "lang");
        selected = SpaceTrip.getLanguage();
    }

    public final void activate(int index) {
        SpaceTrip.setLanguage(index);

        // Returns to the hosting Screen's parent.
        MainCanvas.getInstance().setScreen(parent.parent);
    }

}

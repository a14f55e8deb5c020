public final class LanguageSetting extends Menu {

    public LanguageSetting(Storage saveStorage) {
        super(saveStorage, "lang");
        selected = SpaceTrip.getLanguage();
    }

    public final void activate(int index) {
        SpaceTrip.setLanguage(index);

        // Returns to the owning Screen's parent; owner must be a Screen.
        MainCanvas.getInstance().setScreen(((Screen) owner).parent);
    }

}

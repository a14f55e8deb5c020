/**
 * Start menu that, when activated, shows a loading screen holding a new progress bar, and in run
 * loads a shared resource and then builds or reuses the game level for the selected entry. Entry 0
 * starts level 1. Entry 1 resumes the live level if its mode equals the difficulty, or otherwise
 * the highest level saved for that difficulty. Both entries report loading through the bar made in
 * activate.
 */
public final class StartScreen extends Menu implements Runnable {

    private LoadProgress levelProgress;

    public StartScreen(Storage storage) {
        super(storage, "start");
    }

    public final void activate(int action) {

        // run reports through the bar created here, so activate has to come first.
        levelProgress = new ProgressBar(9778L, 70, 5, 0x5D0FA);

        SpaceTrip.music.reset();

        GameLevel.transition =
            new LoadingScreen(null,
                              this, AssetCache.logoImage, 0xFFFFFF, levelProgress,
                              true);

        MainCanvas.getInstance().setScreen(GameLevel.transition);
    }

    public final void run() {

        SpaceTrip.resources.loadResource("/gam1.bin", 0, 26);

        switch (selected) {

        case 0:

            SpaceTrip.sprites.loadLevel(levelProgress, 1);

            // An existing level is reset to the current difficulty instead of being rebuilt.
            if (GameLevel.instance == null) {

                GameLevel.instance = new GameLevel(parent, 1,
                                                   SpaceTrip.difficulty);
            }
            else {

                GameLevel.instance.resetLevel(SpaceTrip.difficulty);
            }

            GameLevel.instance.startTransition(levelProgress);

            break;

        case 1:

            try {

                // Reuse needs a live level whose mode equals the current difficulty; that level is
                // then shown directly, without startTransition.
                if (GameLevel.instance != null &&
                    GameLevel.mode == SpaceTrip.difficulty) {

                    SpaceTrip.sprites.loadLevel(levelProgress,
                        GameLevel.instance.getLevel());

                    MainCanvas.getInstance().setScreen(GameLevel.instance);

                    break;
                }

                // The saved level comes from the key "maxlev" plus the difficulty, such as
                // maxlev2, read once here to load sprites and again below for the new level.
                SpaceTrip.sprites.loadLevel(levelProgress,
                                            SpaceTrip.settings.readInt(
                    new StringBuffer().append("maxlev").append(
                String.valueOf(SpaceTrip.difficulty)).toString()));

                GameLevel.instance = new GameLevel(parent,
                    SpaceTrip.settings.readInt(
                new StringBuffer().append("maxlev").append(String.
                    valueOf(SpaceTrip.difficulty)).toString()),
                    SpaceTrip.difficulty);

                GameLevel.instance.startTransition(levelProgress);
            }
            catch (Exception e) {
            }

            break;
        }

        // After either entry, selected is left at 1.
        selected = 1;
    }
}

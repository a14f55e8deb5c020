/*
 * Starts the MIDlet. The constructor loads the common resource bundle, decodes the loading and
 * logo images, and shows a loading screen that is handed this object as its Runnable. run builds
 * the shared stores, fonts, animations, sounds and string tables, advancing the progress bar after
 * each group, and then shows the first menu. Almost all state is static, so other classes reach it
 * as SpaceTrip fields. Settings are read in run and written back in destroyApp, which exitGame
 * calls before telling the platform it is done.
 */
import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class SpaceTrip extends MIDlet implements Runnable {
    public static SpaceTrip instance;
    public static Display display;
    public static Storage screenData;
    public static ResourceTable resources;
    public static RecordStoreStorage settings;
    /**
     * Index into Locales.codes for the current language.
     */
    private static int language;
    public static boolean musicOn;
    public static byte difficulty;
    /**
     * True when the stored "firstrun" value was 0; saveSettings always stores 1.
     */
    private static boolean firstRun;
    public static AssetCache texts;
    public static AssetCache sprites;
    public static TextRenderer fontRenderer;
    public static TextRenderer bitmapFont;
    private LoadProgress loadingBar;
    public static SoundPlayer music;
    public static SoundPlayer gameMusic;
    public static SoundPlayer bonus1Sound;
    public static SoundPlayer bonus2Sound;
    public static SoundPlayer digSound;
    public static RecordStoreCache scores0;
    public static RecordStoreCache scores1;

    public SpaceTrip() {
        instance = this;
        resources = new ResourceTable();
        resources.loadResource("/common.bin", 0, 26);

        Image logoImage = null;
        try {
            // AssetCache.logoImage is static and set here for use elsewhere; decoding failures are
            // swallowed.
            byte[] loadData = resources.take("load.png");
            AssetCache.logoImage = Image.createImage(loadData, 0, loadData.length);

            byte[] logoData = resources.take("logo.png");
            logoImage = Image.createImage(logoData, 0, logoData.length);
        }
        catch(Exception exception) {
        }

        // The bar's total of 796 equals the sum of the advance steps in run: 15 + 125 + 406 + 110
        // + 15 + 125.
        loadingBar = new ProgressBar(796L, logoImage.getWidth(), 5, 14129304);
        LoadingScreen screen = new LoadingScreen(null, this, logoImage, 16777215, loadingBar, true);
        MainCanvas.getInstance().setScreen(screen);

        // The canvas already holds the loading screen when it becomes the current displayable.
        display = Display.getDisplay(this);
        display.setCurrent(MainCanvas.getInstance());
    }

    public static final int getLanguage() {
        return language;
    }

    public static final void setLanguage(int l) {
        language = l;
    }

    private static boolean toBoolean(int i) {
        if(i == 0)
            return false;
        return true;
    }

    private static int toInt(boolean flag) {
        if(flag)
            return 1;
        return 0;
    }

    /**
     * Reads the fields in order; the first exception stops reading, so the fields after it keep
     * their earlier values. settings must already exist, as created in run.
     */
    public static final void loadSettings() {
        try {
            language = settings.readInt("language");
            difficulty = (byte) settings.readInt("dif");
            musicOn = toBoolean(settings.readInt("music"));
            firstRun = !toBoolean(settings.readInt("firstrun"));
        }
        catch(Exception _ex) {
            return;
        }
    }

    /**
     * Always stores firstrun as 1, so the next loadSettings sets firstRun to false.
     */
    private static void saveSettings() {
        try {
            settings.writeInt("language", language);
            settings.writeInt("dif", difficulty);
            settings.writeInt("music", toInt(musicOn));
            settings.writeInt("firstrun", 1);
        }
        catch(Exception _ex) {
            return;
        }
    }

    /**
     * Calls destroyApp itself before notifyDestroyed; any exception stops the sequence and leaves
     * instance set.
     */
    public static final void exitGame() {
        try {
            instance.destroyApp(false);
            instance.notifyDestroyed();
            instance = null;
        }
        catch(Exception _ex) {
            return;
        }
    }

    public final void startApp()
            throws MIDletStateChangeException {
    }

    public final void pauseApp() {
    }

    /**
     * Requires run() to have finished, because scores0 and settings are created there. Sounds are
     * closed and nulled only when present.
     */
    public final void destroyApp(boolean flag)
            throws MIDletStateChangeException {
        // The level is released before the score stores are closed and the settings are saved.
        GameLevel.releaseInstance();
        GameLevel.instance = null;
        scores0.close();
        scores1.close();
        saveSettings();

        // Clears the canvas's screen before the sounds are closed.
        MainCanvas.getInstance().setScreen(null);

        if(music != null) {
            music.close();
            music = null;
        }
        if(gameMusic != null) {
            gameMusic.close();
            gameMusic = null;
        }
        if(bonus1Sound != null) {
            bonus1Sound.close();
            bonus1Sound = null;
        }
        if(bonus2Sound != null) {
            bonus2Sound.close();
            bonus2Sound = null;
        }
        if(digSound != null) {
            digSound.close();
            digSound = null;
        }
    }

    /**
     * Order matters: the stores and the default-font renderer exist before the bitmap font and
     * animations load, and settings must exist before loadSettings.
     */
    public final void run() {
        screenData = new MemoryStorage(resources);
        sprites = new AssetCache();
        settings = new RecordStoreStorage(0);
        texts = new AssetCache();
        fontRenderer = new FontText(Font.getDefaultFont(), 16777215);
        scores0 = new RecordStoreCache("sc0");
        scores1 = new RecordStoreCache("sc1");
        loadingBar.advance(15L);

        Image image = null;
        byte[] imageData = null;
        // The bitmap font is read from the "font.bmf" entry of the common bundle.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(resources.take("font.bmf"));
        bitmapFont = new BitmapFont(byteArrayInputStream);
        loadingBar.advance(125L);

        int index = 0;
        // Seven animation sets are filled in this order. "tsh" is one frame covering the whole
        // image; "bns" is split into 3 frames of a third of its width; the rest are split into 4
        // frames of a quarter width, so a 64-pixel strip gives 16-pixel frames.
        AssetCache.frameSets = new Animation[7];

        imageData = resources.take("tsh.png");
        image = Image.createImage(imageData, 0, imageData.length);
        AssetCache.frameSets[index++] = new Animation(ImageStrip.split(image, 0, 0, image.getWidth(), image.getHeight(), 0, 1));

        imageData = resources.take("bns.png");
        image = Image.createImage(imageData, 0, imageData.length);
        int width = image.getWidth();
        int height = image.getHeight();
        AssetCache.frameSets[index++] = new Animation(ImageStrip.split(image, 0, 0, width / 3, height, 0, 3));

        imageData = resources.take("bgd.png");
        image = Image.createImage(imageData, 0, imageData.length);
        width = image.getWidth();
        height = image.getHeight();
        AssetCache.frameSets[index++] = new Animation(ImageStrip.split(image, 0, 0, width / 4, height, 0, 4));

        imageData = resources.take("bkl.png");
        image = Image.createImage(imageData, 0, imageData.length);
        width = image.getWidth();
        height = image.getHeight();
        AssetCache.frameSets[index++] = new Animation(ImageStrip.split(image, 0, 0, width / 4, height, 0, 4));

        imageData = resources.take("blf.png");
        image = Image.createImage(imageData, 0, imageData.length);
        width = image.getWidth();
        height = image.getHeight();
        AssetCache.frameSets[index++] = new Animation(ImageStrip.split(image, 0, 0, width / 4, height, 0, 4));

        imageData = resources.take("bsp.png");
        image = Image.createImage(imageData, 0, imageData.length);
        width = image.getWidth();
        height = image.getHeight();
        AssetCache.frameSets[index++] = new Animation(ImageStrip.split(image, 0, 0, width / 4, height, 0, 4));

        imageData = resources.take("bsh.png");
        image = Image.createImage(imageData, 0, imageData.length);
        width = image.getWidth();
        height = image.getHeight();
        AssetCache.frameSets[index++] = new Animation(ImageStrip.split(image, 0, 0, width / 4, height, 0, 4));

        // The menu bundle loads only after the common images have been taken.
        resources.loadResource("/menu.bin", 0, 26);

        // Sounds are built only once; of these, only the main tune has create called here.
        if(music == null) {
            music = new SoundPlayer(resources, "main.mid", "audio/midi");
            music.create();
            gameMusic = new SoundPlayer(resources, "game.mid", "audio/midi");
            bonus1Sound = new SoundPlayer(resources, "bonus1.wav", "audio/x-wav");
            bonus2Sound = new SoundPlayer(resources, "bonus2.wav", "audio/x-wav");
            digSound = new SoundPlayer(resources, "dig.wav", "audio/x-wav");
        }
        loadingBar.advance(406L);
        loadSettings();

        // On first run the language comes from the device locale: a locale starting with "ru"
        // selects 0, and anything else, including no locale, selects 1.
        if(firstRun) {
            String s = System.getProperty("microedition.locale");
            if(s != null && s.length() >= 2 && s.substring(0, 2).compareTo("ru") == 0)
                language = 0;
            else
                language = 1;
        }

        sprites.loadAssets();
        loadingBar.advance(110L);

        // Common strings are loaded for every code in Locales.codes and registered together.
        KeyedStrings commonStrings[] = KeyedStrings.loadGroups(screenData, "com", Locales.codes);
        texts.registerAll(commonStrings);

        String as[] = new String[1];

        // Each entry is the code "en" followed directly by its text; here the text is the
        // MIDlet-Version property.
        as[0] = (new StringBuffer()).append("en").append(getAppProperty("MIDlet-Version")).toString();
        KeyedStrings stringtablever = new KeyedStrings("ver", as);
        texts.register(stringtablever);

        // the same array is reused for the publisher entry
        as[0] = (new StringBuffer()).append("en").append("Example Studio").toString();
        KeyedStrings stringtablepub = new KeyedStrings("pub", as);
        texts.register(stringtablepub);
        loadingBar.advance(15L);

        // On first run, the menu screen becomes the parent of a music question screen, and the
        // main tune starts only when it is not the first run and music is on.
        BaseChoiceScreen screen = new BaseChoiceScreen(null, new MainMenu(screenData), true);
        if(firstRun)
            screen = new ChoiceScreen(new BaseChoiceScreen(null, new MainMenu(screenData), false), new MusicPrompt(), texts.getStringTable("musicquestion"), true);
        else
        if(musicOn)
            music.play(-1);

        loadingBar.advance(125L);
        // Showing the menu replaces the loading screen on the canvas.
        MainCanvas.getInstance().setScreen(screen);
    }
}

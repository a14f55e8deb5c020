import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet in the phone host inside the test JVM (in-memory record stores,
 * the suite's attributes from SpaceTrip.jad) and presses the phone's keys on the game's canvas,
 * on the phone's event thread.
 * Each test class runs in a JVM of its own, so each starts on a clean phone.
 */
final class Phone {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, STAR = 42, POUND = 35;
    static final int ARROW_UP = -1, ARROW_DOWN = -2, ARROW_LEFT = -3, ARROW_RIGHT = -4;
    static final int UP = '2', LEFT = '4', FIRE = '5', RIGHT = '6', DOWN = '8';

    /** Starts the MIDlet and waits for the first screen after loading. */
    static void start() throws Exception {
        String jad = Phone.class.getResource("/SpaceTrip.jad").getPath();
        Headless.main(new String[] {"--rms", "memory", "--propertiesjad", jad, "--appclassloader", "system", "SpaceTrip"});
        waitFor(() -> MainCanvas.instance != null && screen() instanceof BaseChoiceScreen);
    }

    /**
     * Starts the MIDlet again in the same emulator, as its launcher does after an exit: the record
     * stores stay. The canvas singleton is dropped, as a phone's fresh VM would.
     */
    static void startAgain() throws Exception {
        MainCanvas.instance = null;
        ((Common) get(Common.class, null, "instance")).initMIDlet(true);
        waitFor(() -> MainCanvas.instance != null && screen() instanceof BaseChoiceScreen);
    }

    /** Starts the MIDlet and answers the first-run music question (LEFT_SOFT yes, RIGHT_SOFT no). */
    static void toMainMenu(int answer) throws Exception {
        start();
        press(FIRE, answer);
    }

    /** From the main menu: start game, new game; returns once level 1 is on the screen. */
    static void newGame() throws Exception {
        press(FIRE, FIRE);
        waitForLevel();
    }

    /** Waits until a level is on the screen and shown (its onShow done), ready for its first key. */
    static void waitForLevel() throws Exception {
        waitFor(() -> screen() instanceof GameLevel && GameLevel.player != null && gameState() == 2);
    }

    /** From a clean phone to level 1 in play, its tutorial text closed (music off, mode 0). */
    static void startPlay() throws Exception {
        toMainMenu(RIGHT_SOFT);
        newGame();
        press('1');
    }

    /** In play: the level code for level n, the level-complete text, then level n in play. */
    static void toLevel(int level) throws Exception {
        press('7', '8', '2', '4', '0', '0' + level);
        waitFor(() -> gameState() == 4);
        press('1');
        waitForLevel();
        if (GameLevel.instance.getLevel() != level)
            throw new AssertionError("level " + GameLevel.instance.getLevel());
        press('1');
    }

    static java.util.Vector<?> list(String name) throws Exception {
        return (java.util.Vector<?>) get(GameLevel.class, GameLevel.instance, name);
    }

    /** The MMAPI state of a sound's player (Player.STARTED while it plays). */
    static int soundState(SoundPlayer sound) throws Exception {
        return ((javax.microedition.media.Player) get(SoundPlayer.class, sound, "player")).getState();
    }

    static byte lives() throws Exception {
        return (Byte) get(GameLevel.class, null, "lives");
    }

    static Screen screen() throws Exception {
        return (Screen) get(MainCanvas.class, MainCanvas.getInstance(), "screen");
    }

    static Menu menu() throws Exception {
        return ((BaseChoiceScreen) screen()).menu;
    }

    static byte gameState() throws Exception {
        return (Byte) get(GameLevel.class, null, "state");
    }

    static Object get(Class<?> type, Object target, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * Runs a key event on the phone's event thread, as the phone delivers keys, and waits for it.
     * Once the MIDlet has ended there is nothing to deliver to.
     */
    static void onEventThread(Runnable event) {
        if (SpaceTrip.instance == null)
            return;
        CountDownLatch done = new CountDownLatch(1);
        SpaceTrip.display.callSerially(() -> {
            try {
                event.run();
            } finally {
                done.countDown();
            }
        });
        try {
            if (!done.await(30, TimeUnit.SECONDS))
                throw new AssertionError("the event thread did not run the key");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void press(int... keys) {
        for (int key : keys) {
            hold(key);
            release(key);
        }
    }

    static void hold(int key) {
        onEventThread(() -> MainCanvas.getInstance().keyPressed(key));
    }

    static void release(int key) {
        onEventThread(() -> MainCanvas.getInstance().keyReleased(key));
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
                    System.err.println(thread.getKey() + " " + java.util.Arrays.toString(thread.getValue()));
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }
}

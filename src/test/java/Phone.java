import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet in the phone host inside the test JVM (in-memory record stores)
 * and presses the phone's keys on the game's canvas.
 */
final class Phone {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, STAR = 42, POUND = 35;
    static final int UP = '2', LEFT = '4', FIRE = '5', RIGHT = '6', DOWN = '8';

    static void start() throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "SpaceTrip"});
        waitFor(() -> MainCanvas.instance != null && screen() instanceof BaseChoiceScreen);
    }

    static Screen screen() throws Exception {
        Field field = MainCanvas.class.getDeclaredField("screen");
        field.setAccessible(true);
        return (Screen) field.get(MainCanvas.getInstance());
    }

    static Menu menu() throws Exception {
        return ((BaseChoiceScreen) screen()).menu;
    }

    static void press(int... keys) {
        for (int key : keys) {
            MainCanvas.getInstance().keyPressed(key);
            MainCanvas.getInstance().keyReleased(key);
        }
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            Thread.sleep(10);
        }
    }
}

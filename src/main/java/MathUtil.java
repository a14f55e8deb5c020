/*
 * Static helpers for clamping, random integers and rectangle overlap; one random generator is
 * created on first use and shared by later calls.
 */
import java.util.Random;

public final class MathUtil {

    private static Random random;

    final static public int clamp(int val, int min, int max) {

        if (val < min) return min;
        if (val > max) return max;

        return val;
    }

    final static public int randomInt(int mod) {

        if (random == null)
            random = new Random();

        // The remainder keeps the sign of nextInt, so abs maps it into 0 to |mod| - 1; a mod of 0
        // throws ArithmeticException.
        return Math.abs(random.nextInt() % mod);
    }

    final static public boolean rectsOverlap(int x1, int y1,
                                             int width1, int height1,
                                             int x2, int y2,
                                             int width2, int height2) {

        /* True if r1 overlaps or touches r2. */

        if (y2 + height2 >= y1 &&
            y2 <= y1 + height1 &&
            x2 + width2 >= x1 &&
            x2 <= x1 + width1) {

            // Touching edges pass: r1 at x 0 width 10 and r2 at x 10 satisfy 10 <= 0 + 10.
            return true;
        }

        return false;
    }
}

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

        // The remainder keeps the sign of nextInt, so abs maps it into 0..mod-1. A mod of 0 throws
        // ArithmeticException.
        return Math.abs(random.nextInt() % mod);
    }

    final static public boolean rectsOverlap(int top1, int left1,
                                             int height1, int width1,
                                             int top2, int left2,
                                             int height2, int width2) {

        /* True if r1 overlaps or touches r2. */

        if (left2 + width2 >= left1 &&
            left2 <= left1 + width1 &&
            top2 + height2 >= top1 &&
            top2 <= top1 + height1) {

            return true;
        }

        return false;
    }
}

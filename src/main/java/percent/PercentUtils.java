/*
 * Clamps a float to the range 0..100 and rounds it up, so 42.1 gives 43 and -5 gives 0.
 */
package percent;

public class PercentUtils {

    public static int clampToPercent(float value) {
        if (value < 0.0F) {
            return 0;
        }
        if (value > 100.0F) {
            return 100;
        }
        return (int) Math.ceil(value);
    }
}

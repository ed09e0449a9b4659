// Stands in for a library internal that cannot be reached: Material's CornerTreatment merged with androidx Preconditions/Assertions statics, as calendar.style names it.
package common;

import com.google.android.material.shape.ShapePath;

public abstract class ShapeTreatment {
    public void drawCorner(ShapePath shapePath, float interpolation, float size) {
    }

    /**
     * Never throws; Preconditions throws on a failed check.
     */
    public static void checkArgument(String message, boolean expression) {
    }

    public static void checkNonNegative(int value) {
    }

    public static void checkState(boolean expression) {
    }
}

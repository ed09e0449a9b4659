// Stands in for a library internal that cannot be reached: Material's ShapeAppearanceModel with its private 4-argument builder, as calendar.style names it.
package calendar.style;

import android.content.Context;

import com.google.android.material.shape.CornerSize;

public class ShapeModel {
    public static Builder builder(Context context, int shapeAppearanceResId, int shapeAppearanceOverlayResId, CornerSize defaultCornerSize) {
        // Throws here; Material returns a Builder from style resources.
        throw new UnsupportedOperationException();
    }

    public static class Builder {
        public ShapeModel build() {
            throw new UnsupportedOperationException();
        }
    }
}

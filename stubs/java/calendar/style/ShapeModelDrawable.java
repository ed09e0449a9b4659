// Stands in for a library internal that cannot be reached: Material's MaterialShapeDrawable with its protected state constructor and private path flag, as calendar.style.ShapeDrawableState names it.
package calendar.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class ShapeModelDrawable extends Drawable {
    public boolean createdFromState;

    public ShapeModelDrawable(ShapeDrawableState state) {
    }

    /**
     * Draws nothing here, unlike MaterialShapeDrawable, which paints its shape.
     */
    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

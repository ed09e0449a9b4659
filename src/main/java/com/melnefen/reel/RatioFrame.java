/*
 * Sizes a frame so its height follows its width by a ratio. The ratio is parsed once from the
 * view's tag in the constructor and applied on every measure pass.
 */
package com.melnefen.reel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.text.StringsKt;

/** Frame whose height is its width times a ratio read from the view's tag (0.5625 by default). */
public final class RatioFrame extends FrameLayout {
    public final float ratio;

    public RatioFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object tag = getTag();
        String text = tag instanceof String ? (String) tag : null;
        Float parsed = null;
        float value;
        // A tag that is not a String, or text that does not parse as a float, leaves the 0.5625
        // default.
        if (text != null) {
            try {
                // parseFloat runs only on text that toFloatOrNull has already accepted.
                if (StringsKt.toFloatOrNull(text) != null) {
                    parsed = Float.valueOf(Float.parseFloat(text));
                }
            } catch (NumberFormatException unused) {
            }
            if (parsed != null) {
                value = parsed.floatValue();
            } else {
                value = 0.5625f;
            }
        } else {
            value = 0.5625f;
        }
        this.ratio = value;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored. The height is the width times the ratio, truncated
        // and made exact; for example, a width of 1080 with 0.5625 gives 607.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(widthMeasureSpec) * this.ratio), View.MeasureSpec.EXACTLY));
    }
}

package com.melnefen.reel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.text.StringsKt;

/** Frame whose height is its width times a ratio read from the view's tag (0.5625 by default). */
public final class RatioFrame extends FrameLayout {
    /**
     * Fixed at construction, so changing the tag later has no effect.
     */
    public final float ratio;

    public RatioFrame(Context c, AttributeSet attrs) {
        super(c, attrs);
        Object tag = getTag();
        String str = tag instanceof String ? (String) tag : null;
        Float f = null;
        float value;
        if (str != null) {
            try {
                if (StringsKt.toFloatOrNull(str) != null) {
                    f = Float.valueOf(Float.parseFloat(str));
                }
            } catch (NumberFormatException unused) {
            }
            if (f != null) {
                value = f.floatValue();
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
        // Height is EXACTLY width × ratio, truncated, and the incoming height spec is ignored;
        // 1080 × 0.5625 = 607.5 becomes 607.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(widthMeasureSpec) * this.ratio), 1073741824));
    }
}

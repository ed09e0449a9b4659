/*
 * Makes a square frame whose side is the width, reduced to the height when the height is
 * constrained and non-zero. For example, width 1080 with an AT_MOST height of 800 gives 800 by
 * 800, and an UNSPECIFIED height gives 1080 by 1080.
 */
package com.melnefen.reel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class SquareFrame extends FrameLayout {
    public SquareFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Use the smaller side only when the height is actually constrained
        if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED && height != 0) {
            size = Math.min(size, height);
        }
        int squareSpec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        // The same exact spec is passed for both dimensions, so children are measured inside the
        // square.
        super.onMeasure(squareSpec, squareSpec);
    }
}

/*
 * Shows a slider's value in a text label whenever it changes.
 */
package app.media;

import android.widget.TextView;

import com.google.android.material.slider.Slider;
import com.melnefen.reel.PlayerActivity;

import kotlin.math.MathKt;

public final class SeekBarListener implements Slider.OnChangeListener {
    public final TextView label;

    public SeekBarListener(TextView label, PlayerActivity playerActivity) {
        this.label = label;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        // The value is in seconds; times 1000 and rounded gives milliseconds, so 1.25 becomes
        // 1250.
        this.label.setText(PlayerActivity.formatOffset(MathKt.roundToInt(value * 1000)));
    }
}

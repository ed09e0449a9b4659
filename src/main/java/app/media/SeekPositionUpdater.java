/*
 * Applies a chosen subtitle delay step: a 0 step resets the delay, and any other step is added to
 * the current delay and clamped to ±10000 ms. The slider, the label and the activity are then
 * updated.
 */
package app.media;

import android.widget.TextView;

import com.google.android.material.slider.Slider;
import com.melnefen.reel.PlayerActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class SeekPositionUpdater implements Function1 {
    public final List steps;
    public final PlayerActivity activity;
    public final Slider slider;
    public final TextView label;

    public SeekPositionUpdater(List steps, PlayerActivity playerActivity, Slider slider, TextView label) {
        this.steps = steps;
        this.activity = playerActivity;
        this.slider = slider;
        this.label = label;
    }

    @Override
    public final Object invoke(Object chosen) {
        long offset;
        int index = (Integer) chosen;
        List steps = this.steps;
        if (((Number) steps.get(index)).longValue() == 0) {
            offset = 0;
        } else {
            long step = ((Number) steps.get(index)).longValue();
            // For a delay of 9800 and a step of 500, the sum 10300 is clamped to 10000.
            offset = RangesKt.coerceIn(this.activity.subtitleDelay + step, -10000L, 10000L);
        }
        // Integer division keeps whole tenths, so 1250 ms puts the slider at 1.2 while the label
        // shows the exact 1250.
        long tenths = offset / 100;
        this.slider.setValue(tenths / 10.0f);
        this.label.setText(PlayerActivity.formatOffset(offset));
        this.activity.setSubtitleDelay(offset);
        return Unit.INSTANCE;
    }
}

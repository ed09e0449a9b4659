package app.media;

import android.widget.TextView;

import com.google.android.material.slider.Slider;
import com.melnefen.reel.PlayerActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

/**
 * Applies the preset delay step chosen by index to the subtitle delay.
 */
public final class SeekPositionUpdater implements Function1 {
    public final List positions;
    public final PlayerActivity activity;
    public final Slider seekBar;
    public final TextView positionLabel;

    public SeekPositionUpdater(List positions, PlayerActivity playerActivity, Slider seekBar, TextView positionLabel) {
        this.positions = positions;
        this.activity = playerActivity;
        this.seekBar = seekBar;
        this.positionLabel = positionLabel;
    }

    @Override
    public final Object invoke(Object obj) {
        long offset;
        int index = (Integer) obj;
        List list = this.positions;
        // A step of 0 resets the delay to 0 instead of adding to it.
        if (((Number) list.get(index)).longValue() == 0) {
            offset = 0;
        } else {
            PlayerActivity playerActivity = this.activity;
            long delay = playerActivity.subtitleDelay;
            long step = ((Number) list.get(index)).longValue();
            offset = RangesKt.coerceIn(delay + step, -10000L, 10000L);
        }
        // Integer division drops anything under 100 ms, truncating toward zero. 1250 ms becomes 12
        // and a slider value of 1.2, and -1250 gives -1.2.
        long tenths = offset / 100;
        this.seekBar.setValue(tenths / 10.0f);
        this.positionLabel.setText(PlayerActivity.formatOffset(offset));
        this.activity.setSubtitleDelay(offset);
        return Unit.INSTANCE;
    }
}

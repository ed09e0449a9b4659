package app.media;

import android.widget.TextView;

import com.melnefen.reel.PlayerActivity;

import f6.Intrinsics;
import u5.Unit;

public final class PlaybackSpeedTask implements e6.l_2 {
    public final PlayerActivity activity;
    public final g5.h_2 slider;
    public final TextView label;

    public PlaybackSpeedTask(PlayerActivity playerActivity, g5.h_2 slider, TextView textView) {
        this.activity = playerActivity;
        this.slider = slider;
        this.label = textView;
    }

    @Override // e6.l_2
    public final Object a(Object obj) {
        // speedIndex must be a valid index into SPEEDS, or the lookup throws.
        int speedIndex = (Integer) obj;
        g1.b_2 player = this.activity.player;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
            throw null;
        }
        float[] speeds = PlayerActivity.SPEEDS;
        player.e(speeds[speedIndex]);
        float speed = speeds[speedIndex];
        // The player, slider and label all take the same SPEEDS entry, so they stay in agreement.
        this.slider.setValue(speed);
        String speedText = PlayerActivity.formatSpeed(speeds[speedIndex]);
        this.label.setText(speedText);
        return Unit.INSTANCE;
    }
}

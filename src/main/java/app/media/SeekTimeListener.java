package app.media;

import android.widget.TextView;

import com.melnefen.reel.PlayerActivity;

import f6.Intrinsics;

public final class SeekTimeListener implements g5.a_2 {
    public final PlayerActivity activity;
    public final TextView label;

    public SeekTimeListener(TextView textView, PlayerActivity playerActivity) {
        this.activity = playerActivity;
        this.label = textView;
    }

    @Override // g5.a_2
    public final void a(g5.f_2 slider, float value, boolean fromUser) {
        float[] speeds = PlayerActivity.SPEEDS;
        // Only user drags change the speed. The slider value is applied directly as the playback
        // speed and is shown in the label.
        if (fromUser) {
            PlayerActivity playerActivity = this.activity;
            g1.b_2 player = playerActivity.player;
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("player");
                throw null;
            }
            player.e(value);
            String speedText = PlayerActivity.formatSpeed(value);
            this.label.setText(speedText);
        }
    }
}

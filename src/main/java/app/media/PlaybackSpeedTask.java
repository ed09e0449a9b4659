/*
 * Applies a preset speed chosen by index. It sets the player's speed from PlayerActivity.SPEEDS
 * and moves the slider and label to the same value, so all three agree.
 */
package app.media;

import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;

import com.google.android.material.slider.Slider;
import com.melnefen.reel.PlayerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackSpeedTask implements Function1 {
    public final PlayerActivity activity;
    public final Slider slider;
    public final TextView label;

    public PlaybackSpeedTask(PlayerActivity playerActivity, Slider slider, TextView label) {
        this.activity = playerActivity;
        this.slider = slider;
        this.label = label;
    }

    @Override // Function1
    public final Object invoke(Object chosen) {
        int speedIndex = (Integer) chosen;
        ExoPlayer player = this.activity.player;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
            throw null;
        }
        // speedIndex must lie within SPEEDS, or the lookup throws ArrayIndexOutOfBoundsException.
        float[] speeds = PlayerActivity.SPEEDS;
        player.setPlaybackSpeed(speeds[speedIndex]);
        float speed = speeds[speedIndex];
        // A programmatic setValue reports fromUser as false, so a listener such as
        // SeekTimeListener does not set the speed a second time.
        this.slider.setValue(speed);
        String speedText = PlayerActivity.formatSpeed(speeds[speedIndex]);
        this.label.setText(speedText);
        return Unit.INSTANCE;
    }
}

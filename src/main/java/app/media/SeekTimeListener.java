/*
 * Lets the speed slider drive playback: when the user drags it, the player speed is set to the
 * slider value and the label shows that value formatted.
 */
package app.media;

import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;

import com.google.android.material.slider.Slider;
import com.melnefen.reel.PlayerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SeekTimeListener implements Slider.OnChangeListener {
    public final PlayerActivity activity;
    public final TextView label;

    public SeekTimeListener(TextView label, PlayerActivity playerActivity) {
        this.activity = playerActivity;
        this.label = label;
    }

    @Override // Slider.OnChangeListener
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        // Changes made in code, such as the setValue call in PlaybackSpeedTask, arrive with
        // fromUser false and are ignored here.
        if (fromUser) {
            ExoPlayer player = this.activity.player;
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("player");
                throw null;
            }
            player.setPlaybackSpeed(value);
            String speedText = PlayerActivity.formatSpeed(value);
            this.label.setText(speedText);
        }
    }
}

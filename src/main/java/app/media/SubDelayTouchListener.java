/*
 * Connects the delay slider to PlayerActivity. Nothing happens when a touch starts; on release,
 * the slider value in seconds becomes a millisecond delay that is passed once to setSubtitleDelay.
 */
package app.media;

import com.google.android.material.slider.Slider;
import com.melnefen.reel.PlayerActivity;

/**
 * Touch listener of the subtitle delay slider. While the finger is down the change listener only
 * stores the dragged value; when the drag ends the delay is applied through setSubtitleDelay, which
 * saves "sub_delay_ms" and re-times the queued cues.
 */
public final class SubDelayTouchListener implements Slider.OnSliderTouchListener {
    public final PlayerActivity activity;

    public SubDelayTouchListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStartTrackingTouch(Slider slider) {
        // The drag's value is only known when it ends (onStopTrackingTouch).
    }

    @Override
    public final void onStopTrackingTouch(Slider slider) {
        // Slider seconds to milliseconds, rounded to 100 ms as the change listener does.
        long delay = Math.round(slider.getValue() * 10) * 100L;
        activity.setSubtitleDelay(delay);
    }
}

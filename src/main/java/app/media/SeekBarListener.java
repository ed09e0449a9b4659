package app.media;

import android.widget.TextView;

import com.melnefen.reel.PlayerActivity;

public final class SeekBarListener implements g5.a_2 {
    public final TextView label;

    public SeekBarListener(TextView textView, PlayerActivity playerActivity) {
        this.label = textView;
    }

    @Override
    public final void a(g5.f_2 slider, float value, boolean fromUser) {
        // The slider value is in seconds and formatOffset takes milliseconds. For example, 1.5
        // becomes 1500.
        this.label.setText(PlayerActivity.formatOffset(k1.g_2.e0(value * 1000)));
    }
}

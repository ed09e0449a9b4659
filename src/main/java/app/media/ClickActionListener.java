/*
 * Click handler whose behaviour depends on kind: kind 0 passes the stored index to a Function1
 * payload, and any other kind treats the payload as a PlaybackSpeedAdapter and applies the speed
 * at that index to its PlayerControlView.
 */
package app.media;

import android.view.View;

import kotlin.jvm.functions.Function1;

import ui.PlaybackSpeedAdapter;
import ui.PlayerControlView;

public final class ClickActionListener implements View.OnClickListener {
    public final int index;
    /**
     * Decides how payload is cast on click, so a payload of the wrong type for its kind throws
     * ClassCastException when clicked.
     */
    public final int kind;
    public final Object payload;

    public ClickActionListener(Object payload, int index, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((Function1) this.payload).invoke(Integer.valueOf(this.index));
                break;
            default:
                PlaybackSpeedAdapter adapter = (PlaybackSpeedAdapter) this.payload;
                PlayerControlView playerControlView = adapter.controlView;
                // Picking the entry already at selectedIndex skips the change, but settingsWindow is still dismissed.
                if (this.index != adapter.selectedIndex) {
                    // index must lie within playbackSpeeds, or the array lookup throws.
                    PlayerControlView.setPlaybackSpeed(playerControlView, adapter.playbackSpeeds[this.index]);
                }
                playerControlView.settingsWindow.dismiss();
                break;
        }
    }
}

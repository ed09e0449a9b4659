/*
 * Runnable that delivers one boolean to a target chosen by kind. Kinds 0 and 1 both pass it to
 * PlayerActivity.showScreenshotResult. Any other kind sets the skip-silence flag on the
 * ExoPlayerImpl reached through a ComponentHolder. The work runs on whichever thread or handler
 * runs this.
 */
package app.media;

import androidx.media3.common.Player;

import com.melnefen.reel.PlayerActivity;

import exoplayer.Component;
import exoplayer.ComponentHolder;
import exoplayer.ExoPlayerImpl;
import exoplayer.PlayerComponent;
import exoplayer.PlayerListenerEvent;

public final class PlayerRunnable implements Runnable {
    public final int kind;
    public final boolean flag;
    public final Object target;

    public PlayerRunnable(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        boolean value = this.flag;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                PlayerActivity playerActivity = (PlayerActivity) target;
                playerActivity.showScreenshotResult(value);
                break;
            case 1:
                PlayerActivity playerActivity2 = (PlayerActivity) target;
                playerActivity2.showScreenshotResult(value);
                break;
            default:
                // The holder's component must be a PlayerComponent, or the cast throws.
                Component component = ((ComponentHolder) target).component;
                ExoPlayerImpl player = ((PlayerComponent) component).player;
                // Only notify listeners (event 23) when the value actually changes.
                if (player.skipSilenceEnabled != value) {
                    player.skipSilenceEnabled = value;
                    // The field is set before sendEvent, so listeners that read the player see the
                    // new value.
                    player.listeners.sendEvent(Player.EVENT_SKIP_SILENCE_ENABLED_CHANGED, new PlayerListenerEvent(1, value));
                }
                break;
        }
    }
}

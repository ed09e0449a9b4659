/*
 * Holds one PlayerActivity reference in a final field and has no behaviour.
 */
package app.media;

import com.melnefen.reel.PlayerActivity;

public final class PlayerActivityHolder {
    public final PlayerActivity activity;

    public PlayerActivityHolder(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }
}

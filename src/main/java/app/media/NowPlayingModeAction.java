/*
 * Runs one sheet choice on NowPlayingActivity. Kind 0 sets the sleep timer to 0 and kind 1 sets it
 * to -1, the values the sleep sheet checks for its off and end-of-track rows. Kind 2 passes false
 * to setLockControls, and any other kind passes true.
 */
package app.media;

import com.melnefen.reel.NowPlayingActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NowPlayingModeAction implements Function0 {
    public final int kind;
    public final NowPlayingActivity activity;

    public NowPlayingModeAction(NowPlayingActivity nowPlayingActivity, int kind) {
        this.kind = kind;
        this.activity = nowPlayingActivity;
    }

    @Override
    public final Object invoke() {
        NowPlayingActivity nowPlayingActivity = this.activity;
        switch (this.kind) {
            case 0:
                nowPlayingActivity.setSleepTimer(0);
                break;
            case 1:
                nowPlayingActivity.setSleepTimer(-1);
                break;
            case 2:
                nowPlayingActivity.setLockControls(false);
                break;
            default:
                nowPlayingActivity.setLockControls(true);
                break;
        }
        return Unit.INSTANCE;
    }
}

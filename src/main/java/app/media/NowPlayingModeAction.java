package app.media;

import com.melnefen.reel.NowPlayingActivity;

/**
 * Kind 0 sets the sleep timer to 0 (off) and kind 1 sets it to -1 (end of track). Kind 2 passes
 * false to setLockControls for full controls, and any other kind passes true for simple controls.
 */
public final class NowPlayingModeAction implements e6.a_2 {
    public final int kind;
    public final NowPlayingActivity activity;

    public NowPlayingModeAction(NowPlayingActivity nowPlayingActivity, int i) {
        this.kind = i;
        this.activity = nowPlayingActivity;
    }

    @Override
    public final Object b() {
        int i = this.kind;
        NowPlayingActivity nowPlayingActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = NowPlayingActivity.initMarker;
                nowPlayingActivity.setSleepTimer(0);
                break;
            case 1:
                int i3 = NowPlayingActivity.initMarker;
                nowPlayingActivity.setSleepTimer(-1);
                break;
            case 2:
                int i4 = NowPlayingActivity.initMarker;
                nowPlayingActivity.setLockControls(false);
                break;
            default:
                int i5 = NowPlayingActivity.initMarker;
                nowPlayingActivity.setLockControls(true);
                break;
        }
        return u5.f_2.c;
    }
}

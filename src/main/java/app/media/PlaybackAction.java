package app.media;

import android.content.SharedPreferences;

import com.melnefen.reel.MainActivity;
import com.melnefen.reel.NowPlayingActivity;

/**
 * Carries one int value. Kind 0 stores it as the main list's sort setting, and any other kind
 * gives it to the sleep timer. The target must be a MainActivity for kind 0 and a
 * NowPlayingActivity otherwise, or the cast throws.
 */
public final class PlaybackAction implements e6.a_2 {
    public final int kind;
    public final i.l_2 target;
    public final int value;

    public PlaybackAction(i.l_2 owner, int value, int kind) {
        this.kind = kind;
        this.target = owner;
        this.value = value;
    }

    @Override
    public final Object b() {
        int kind = this.kind;
        int i2 = this.value;
        i.l_2 owner = this.target;
        switch (kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) owner;
                int i3 = MainActivity.initMarker;
                String k = mainActivity.sortKey();
                f6.f_2.e(k, "k");
                SharedPreferences sharedPreferences = mainActivity.getSharedPreferences(u3.u_2.a(mainActivity), 0);
                f6.f_2.d(sharedPreferences, "getDefaultSharedPreferences(...)");
                // apply writes to disk later, but SharedPreferences updates its in-memory copy at
                // once, so refreshList already reads the new value.
                sharedPreferences.edit().putInt(k, i2).apply();
                mainActivity.refreshList();
                break;
            default:
                NowPlayingActivity nowPlayingActivity = (NowPlayingActivity) owner;
                int i4 = NowPlayingActivity.initMarker;
                nowPlayingActivity.setSleepTimer(i2);
                break;
        }
        return u5.f_2.c;
    }
}

package app.media;

import android.content.SharedPreferences;

import com.melnefen.reel.MainActivity;
import com.melnefen.reel.PlayerActivity;
import com.melnefen.reel.R;

import java.util.ArrayList;

public final class ContextAction implements e6.a_2 {
    public final i.l_2 activity;
    public final Object data;
    public final int kind;

    public ContextAction(i.l_2 owner, Object obj, int kind) {
        this.kind = kind;
        this.activity = owner;
        this.data = obj;
    }

    @Override
    public final Object b() {
        int kind = this.kind;
        Object obj = this.data;
        i.l_2 owner = this.activity;
        switch (kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) owner;
                ArrayList items = (ArrayList) obj;
                int i2 = MainActivity.initMarker;
                mainActivity.showFolderNameDialog(R.string.new_folder, "", new FolderPlayHandler(mainActivity, items));
                break;
            default:
                PlayerActivity playerActivity = (PlayerActivity) owner;
                String[] strArr = (String[]) obj;
                q1.g0_2 exoPlayerHost = playerActivity.player;
                boolean z = true;
                // player must be set before this runs. Every later read repeats the same null
                // check.
                if (exoPlayerHost == null) {
                    f6.f_2.g("player");
                    throw null;
                }
                exoPlayerHost.x1();
                exoPlayerHost.Y((exoPlayerHost.I + 1) % 3);
                q1.g0_2 exoPlayerHost2 = playerActivity.player;
                if (exoPlayerHost2 == null) {
                    f6.f_2.g("player");
                    throw null;
                }
                SharedPreferences sharedPreferences = playerActivity.getSharedPreferences(u3.u_2.a(playerActivity), 0);
                f6.f_2.d(sharedPreferences, "getDefaultSharedPreferences(...)");
                if (sharedPreferences.getBoolean("auto_next", true)) {
                    z = false;
                } else {
                    q1.g0_2 exoPlayerHost3 = playerActivity.player;
                    if (exoPlayerHost3 == null) {
                        f6.f_2.g("player");
                        throw null;
                    }
                    exoPlayerHost3.x1();
                    if (exoPlayerHost3.I != 0) {
                        z = false;
                    }
                }
                exoPlayerHost2.x1();
                // Message 23 is posted only when the flag actually changes. Repeated taps that
                // give the same z send nothing.
                if (com.melnefen.reel.R != z) {
                    com.melnefen.reel.R = z;
                    exoPlayerHost2.m.r.a(23, z ? 1 : 0, 0).b();
                }
                q1.g0_2 exoPlayerHost4 = playerActivity.player;
                if (exoPlayerHost4 == null) {
                    f6.f_2.g("player");
                    throw null;
                }
                exoPlayerHost4.x1();
                // strArr is indexed by the current I. After the % 3 step that is 0, 1 or 2, so
                // strArr needs at least three labels.
                String str = strArr[exoPlayerHost4.I];
                f6.f_2.d(str, "get(...)");
                playerActivity.showOverlay(str, R.drawable.ic_repeat);
                break;
        }
        return u5.f_2.c;
    }
}

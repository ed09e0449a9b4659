package app.media;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.preference.PreferenceManager;

import com.melnefen.reel.MainActivity;
import com.melnefen.reel.PlayerActivity;
import com.melnefen.reel.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ContextAction implements Function0 {
    public final AppCompatActivity activity;
    public final Object data;
    public final int kind;

    public ContextAction(AppCompatActivity owner, Object obj, int kind) {
        this.kind = kind;
        this.activity = owner;
        this.data = obj;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object obj = this.data;
        AppCompatActivity owner = this.activity;
        switch (kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) owner;
                ArrayList items = (ArrayList) obj;
                int i2 = MainActivity.defaultIndex;
                mainActivity.showFolderNameDialog(R.string.new_folder, "", new FolderPlayHandler(mainActivity, items));
                break;
            default:
                PlayerActivity playerActivity = (PlayerActivity) owner;
                String[] strArr = (String[]) obj;
                ExoPlayer exoPlayerHost = playerActivity.player;
                boolean z = true;
                // player must be set before this runs. Every later read repeats the same null
                // check.
                if (exoPlayerHost == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                exoPlayerHost.setRepeatMode((exoPlayerHost.getRepeatMode() + 1) % 3);
                ExoPlayer exoPlayerHost2 = playerActivity.player;
                if (exoPlayerHost2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(playerActivity);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(...)");
                if (sharedPreferences.getBoolean("auto_next", true)) {
                    z = false;
                } else {
                    ExoPlayer exoPlayerHost3 = playerActivity.player;
                    if (exoPlayerHost3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("player");
                        throw null;
                    }
                    if (exoPlayerHost3.getRepeatMode() != 0) {
                        z = false;
                    }
                }
                // Pause at the end of each item only when auto_next is off and repeat is off.
                exoPlayerHost2.setPauseAtEndOfMediaItems(z);
                ExoPlayer exoPlayerHost4 = playerActivity.player;
                if (exoPlayerHost4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                // strArr is indexed by the current repeat mode. After the % 3 step that is 0, 1 or 2, so
                // strArr needs at least three labels.
                String str = strArr[exoPlayerHost4.getRepeatMode()];
                Intrinsics.checkNotNullExpressionValue(str, "get(...)");
                playerActivity.showOverlay(str, R.drawable.ic_repeat);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}

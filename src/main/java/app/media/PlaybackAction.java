/*
 * Applies an integer choice to an activity. Kind 0 saves value as MainActivity's sort field and
 * refreshes the list. Any other kind passes value to NowPlayingActivity's setSleepTimer as
 * minutes, as the sleep sheet's rows do.
 */
package app.media;

import android.content.SharedPreferences;

import com.melnefen.reel.MainActivity;
import com.melnefen.reel.NowPlayingActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackAction implements Function0 {
    public final int kind;
    public final AppCompatActivity target;
    public final int value;

    public PlaybackAction(AppCompatActivity owner, int value, int kind) {
        this.kind = kind;
        this.target = owner;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        int value = this.value;
        AppCompatActivity owner = this.target;
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) owner;
                String sortKey = mainActivity.sortKey();
                Intrinsics.checkNotNullParameter(sortKey, "k");
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(...)");
                // The number is saved under sortKey() itself, while the direction flag uses that
                // key plus "_desc", so the two settings never share a key.
                sharedPreferences.edit().putInt(sortKey, value).apply();
                mainActivity.refreshList();
                break;
            default:
                NowPlayingActivity nowPlayingActivity = (NowPlayingActivity) owner;
                nowPlayingActivity.setSleepTimer(value);
                break;
        }
        return Unit.INSTANCE;
    }
}

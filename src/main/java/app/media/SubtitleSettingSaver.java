/*
 * Saves a subtitle option chosen by picker index: mode 0 stores values[index] as sub_size and any
 * other mode stores it as sub_color in the default shared preferences. It then calls
 * applySubtitleStyle on the activity.
 */
package app.media;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.melnefen.reel.PlayerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SubtitleSettingSaver implements Function1 {
    public final int mode;
    public final PlayerActivity activity;
    public final String[] values;

    public SubtitleSettingSaver(PlayerActivity playerActivity, String[] values, int mode) {
        this.mode = mode;
        this.activity = playerActivity;
        this.values = values;
    }

    @Override
    public final Object invoke(Object chosen) {
        // index must lie within values, or the lookup throws.
        int index = (Integer) chosen;
        switch (this.mode) {
            case 0:
                String[] sizes = this.values;
                PlayerActivity playerActivity = this.activity;
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(playerActivity);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a read right after this sees the new value.
                sharedPreferences.edit().putString("sub_size", sizes[index]).apply();
                playerActivity.applySubtitleStyle();
                break;
            default:
                String[] colors = this.values;
                PlayerActivity playerActivity2 = this.activity;
                SharedPreferences sharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(playerActivity2);
                sharedPreferences2.edit().putString("sub_color", colors[index]).apply();
                playerActivity2.applySubtitleStyle();
                break;
        }
        return Unit.INSTANCE;
    }
}

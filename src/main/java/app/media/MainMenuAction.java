/*
 * A no-argument callback for MainActivity, with the branch picked by kind. Kinds 0 and 1 save the
 * sort direction and refresh the list. Kind 3 clears the selection and reloads the media. Kind 2
 * and the default return new objects instead of Unit, so their callers use the result.
 */
package app.media;

import android.content.SharedPreferences;
import android.view.ScaleGestureDetector;

import com.melnefen.reel.MainActivity;
import androidx.preference.PreferenceManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class MainMenuAction implements Function0 {
    public final int kind;
    public final MainActivity activity;

    public MainMenuAction(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 0:
                // The direction flag sits next to the sort field's key; if sortKey() returned
                // "name", it would be stored under "name_desc". False means ascending.
                String keyForAscending = mainActivity.sortKey() + "_desc";
                Intrinsics.checkNotNullParameter(keyForAscending, "k");
                SharedPreferences prefsForAscending = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                Intrinsics.checkNotNullExpressionValue(prefsForAscending, "getDefaultSharedPreferences(...)");
                prefsForAscending.edit().putBoolean(keyForAscending, false).apply();
                mainActivity.refreshList();
                return Unit.INSTANCE;
            case 1:
                String keyForDescending = mainActivity.sortKey() + "_desc";
                Intrinsics.checkNotNullParameter(keyForDescending, "k");
                SharedPreferences prefsForDescending = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                Intrinsics.checkNotNullExpressionValue(prefsForDescending, "getDefaultSharedPreferences(...)");
                prefsForDescending.edit().putBoolean(keyForDescending, true).apply();
                mainActivity.refreshList();
                return Unit.INSTANCE;
            case 2:
                // The manager gets a kind-3 callback, so when it calls back, the selection is
                // cleared before the media is reloaded.
                return new MediaFileManager(mainActivity, new MainMenuAction(mainActivity, 3));
            case 3:
                mainActivity.clearSelection();
                mainActivity.reloadMedia();
                return Unit.INSTANCE;
            default:
                // Builds a pinch detector whose listener is the kind-1 PinchZoomListener for this
                // activity.
                return new ScaleGestureDetector(mainActivity, new PinchZoomListener(mainActivity, 1));
        }
    }
}

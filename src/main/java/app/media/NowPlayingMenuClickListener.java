/*
 * A click listener for NowPlayingActivity's controls, picked by kind. Kind 0 closes the screen.
 * Kind 1 builds a sleep-timer sheet whose checked row reflects PlaybackService.sleepDeadline. Any
 * other kind builds a lock-controls sheet whose checked row reflects the lock_controls preference.
 * The sheet rows call back through NowPlayingModeAction and PlaybackAction, which forward the
 * choice to the activity's setSleepTimer or setLockControls.
 */
package app.media;

import android.content.SharedPreferences;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.melnefen.reel.NowPlayingActivity;
import com.melnefen.reel.PlaybackService;
import com.melnefen.reel.R;

import kotlin.jvm.internal.Intrinsics;

import media.events.BottomSheetBuilder;

public final class NowPlayingMenuClickListener implements View.OnClickListener {
    public final int kind;
    public final NowPlayingActivity activity;

    public NowPlayingMenuClickListener(NowPlayingActivity nowPlayingActivity, int kind) {
        this.kind = kind;
        this.activity = nowPlayingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final NowPlayingActivity nowPlayingActivity = this.activity;
        switch (this.kind) {
            case 0:
                nowPlayingActivity.finish();
                return;
            case 1:
                BottomSheetBuilder sleepSheet = new BottomSheetBuilder(nowPlayingActivity, nowPlayingActivity.getString(R.string.sleep_timer));
                String offLabel = nowPlayingActivity.getString(R.string.sleep_off);
                Intrinsics.checkNotNullExpressionValue(offLabel, "getString(...)");
                Integer closeIcon = Integer.valueOf(R.drawable.ic_close);
                // "Off" is checked only when sleepDeadline is exactly 0. Choosing it calls
                // setSleepTimer(0).
                BottomSheetBuilder.addItem(sleepSheet, closeIcon, offLabel, null, PlaybackService.sleepDeadline == 0L, new NowPlayingModeAction(nowPlayingActivity, 0), 20);
                for (int minutes : new int[]{15, 30, 45, 60, 90}) {
                    String minutesLabel = nowPlayingActivity.getString(R.string.minutes, Integer.valueOf(minutes));
                    Intrinsics.checkNotNullExpressionValue(minutesLabel, "getString(...)");
                    Integer timerIcon = Integer.valueOf(R.drawable.ic_timer);
                    // Each minute row uses a kind-1 PlaybackAction, which calls setSleepTimer with
                    // that count, for example 45. These rows are never shown as checked.
                    BottomSheetBuilder.addItem(sleepSheet, timerIcon, minutesLabel, null, false, new PlaybackAction(nowPlayingActivity, minutes, 1), 28);
                }
                String endOfTrackLabel = nowPlayingActivity.getString(R.string.end_of_track);
                Intrinsics.checkNotNullExpressionValue(endOfTrackLabel, "getString(...)");
                // A negative deadline marks the end-of-track mode, so this row is checked when
                // sleepDeadline < 0. Choosing it calls setSleepTimer(-1).
                BottomSheetBuilder.addItem(sleepSheet, Integer.valueOf(R.drawable.ic_music), endOfTrackLabel, null, PlaybackService.sleepDeadline < 0L, new NowPlayingModeAction(nowPlayingActivity, 1), 20);
                sleepSheet.show();
                return;
            default:
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(nowPlayingActivity);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(...)");
                String lockStyle = sharedPreferences.getString("lock_controls", "full");
                // A missing or null preference counts as "full". Only the exact value "simple"
                // selects the simple row.
                boolean simple = (lockStyle != null ? lockStyle : "full").equals("simple");
                BottomSheetBuilder lockSheet = new BottomSheetBuilder(nowPlayingActivity, nowPlayingActivity.getString(R.string.lock_controls));
                String fullLabel = nowPlayingActivity.getString(R.string.lock_full);
                Intrinsics.checkNotNullExpressionValue(fullLabel, "getString(...)");
                Integer fullIcon = Integer.valueOf(R.drawable.ic_fast);
                // The full row is checked unless the style is simple. Choosing it calls
                // setLockControls(false), and the simple row below calls setLockControls(true).
                BottomSheetBuilder.addItem(lockSheet, fullIcon, fullLabel, null, !simple, new NowPlayingModeAction(nowPlayingActivity, 2), 20);
                String simpleLabel = nowPlayingActivity.getString(R.string.lock_simple);
                Intrinsics.checkNotNullExpressionValue(simpleLabel, "getString(...)");
                Integer simpleIcon = Integer.valueOf(R.drawable.ic_lock);
                BottomSheetBuilder.addItem(lockSheet, simpleIcon, simpleLabel, null, simple, new NowPlayingModeAction(nowPlayingActivity, 3), 20);
                lockSheet.show();
                return;
        }
    }
}

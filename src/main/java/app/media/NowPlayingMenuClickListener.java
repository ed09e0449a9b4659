package app.media;

import android.content.SharedPreferences;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.melnefen.reel.NowPlayingActivity;
import com.melnefen.reel.PlaybackService;
import com.melnefen.reel.R;

import kotlin.jvm.internal.Intrinsics;

import media.events.BottomSheetBuilder;

/**
 * One listener serves the now-playing menu buttons, chosen by kind: 0 closes the screen, 1 opens
 * the sleep timer sheet, and any other value opens the lock-controls sheet.
 */
public final class NowPlayingMenuClickListener implements View.OnClickListener {
    public final int kind;
    public final NowPlayingActivity activity;

    public NowPlayingMenuClickListener(NowPlayingActivity nowPlayingActivity, int i) {
        this.kind = i;
        this.activity = nowPlayingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        final NowPlayingActivity nowPlayingActivity = this.activity;
        switch (i) {
            case 0:
                nowPlayingActivity.finish();
                return;
            case 1:
                BottomSheetBuilder bottomSheetBuilder = new BottomSheetBuilder(nowPlayingActivity, nowPlayingActivity.getString(R.string.sleep_timer));
                String string = nowPlayingActivity.getString(R.string.sleep_off);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                Integer valueOf = Integer.valueOf(R.drawable.ic_close);
                // "Off" shows as selected only while sleepDeadline is exactly 0, so 0 is the value
                // that means no timer.
                BottomSheetBuilder.addItem(bottomSheetBuilder, valueOf, string, null, PlaybackService.sleepDeadline == 0L, new NowPlayingModeAction(nowPlayingActivity, 0), 20);
                // These are preset durations in minutes. Each one goes to PlaybackAction with kind
                // 1, which hands the number to setSleepTimer. None of the presets is ever marked
                // as selected.
                for (int i4 : new int[]{15, 30, 45, 60, 90}) {
                    String string2 = nowPlayingActivity.getString(R.string.minutes, Integer.valueOf(i4));
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    Integer valueOf2 = Integer.valueOf(R.drawable.ic_timer);
                    BottomSheetBuilder.addItem(bottomSheetBuilder, valueOf2, string2, null, false, new PlaybackAction(nowPlayingActivity, i4, 1), 28);
                }
                String string3 = nowPlayingActivity.getString(R.string.end_of_track);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                // End of track shows as selected while sleepDeadline is negative. Choosing it
                // calls setSleepTimer(-1) through NowPlayingModeAction kind 1.
                BottomSheetBuilder.addItem(bottomSheetBuilder, Integer.valueOf(R.drawable.ic_music), string3, null, PlaybackService.sleepDeadline < 0L, new NowPlayingModeAction(nowPlayingActivity, 1), 20);
                bottomSheetBuilder.show();
                return;
            default:
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(nowPlayingActivity);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(...)");
                String string4 = sharedPreferences.getString("lock_controls", "full");
                // Any stored value other than "simple" counts as full, including a missing or null
                // one. That way exactly one of the two options below is marked.
                boolean m = (string4 != null ? string4 : "full").equals("simple");
                BottomSheetBuilder bottomSheetBuilder2 = new BottomSheetBuilder(nowPlayingActivity, nowPlayingActivity.getString(R.string.lock_controls));
                String string5 = nowPlayingActivity.getString(R.string.lock_full);
                Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                Integer valueOf3 = Integer.valueOf(R.drawable.ic_fast);
                BottomSheetBuilder.addItem(bottomSheetBuilder2, valueOf3, string5, null, !m, new NowPlayingModeAction(nowPlayingActivity, 2), 20);
                String string6 = nowPlayingActivity.getString(R.string.lock_simple);
                Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
                Integer valueOf4 = Integer.valueOf(R.drawable.ic_lock);
                BottomSheetBuilder.addItem(bottomSheetBuilder2, valueOf4, string6, null, m, new NowPlayingModeAction(nowPlayingActivity, 3), 20);
                bottomSheetBuilder2.show();
                return;
        }
    }
}

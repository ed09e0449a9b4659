package app.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.melnefen.reel.PlaybackService;
import com.melnefen.reel.SettingsActivity;

/**
 * The change listener of a settings preference, chosen by position: 0 is "theme", which recreates
 * the screen so the new theme applies; 1 is "lock_controls", saved under the key that
 * NowPlayingActivity and the player read, then applied to the running playback service.
 */
public final class SettingsOption implements Preference.OnPreferenceChangeListener {
    public final int position;
    public final SettingsActivity.SettingsFragment fragment;

    public SettingsOption(SettingsActivity.SettingsFragment settingsFragment, int position) {
        this.position = position;
        this.fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (this.position) {
            case 0: {
                // Posted, so the new value is stored before the screen is rebuilt and reads it.
                FragmentActivity activity = this.fragment.requireActivity();
                new Handler(Looper.getMainLooper()).post(activity::recreate);
                return true;
            }
            default: {
                Context context = this.fragment.requireContext();
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("lock_controls", String.valueOf(newValue)).apply();
                PlaybackService.applyLockControls(context);
                return true;
            }
        }
    }
}

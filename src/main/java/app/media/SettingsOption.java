package app.media;

import com.melnefen.reel.SettingsActivity;

/**
 * Pairs a settings fragment with a position and has no behaviour of its own.
 */
public final class SettingsOption {
    public final int position;
    public final SettingsActivity.SettingsFragment listener;

    public SettingsOption(SettingsActivity.SettingsFragment settingsFragment, int position) {
        this.position = position;
        this.listener = settingsFragment;
    }
}

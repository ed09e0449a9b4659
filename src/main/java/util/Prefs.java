package util;

import android.content.Context;

import androidx.preference.PreferenceManager;

/** Writes to the app's default SharedPreferences. */
public final class Prefs {
    private Prefs() {
    }

    public static void putInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}

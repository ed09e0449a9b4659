/*
 * Builds the settings screen in code. A vertical layout holds a toolbar, whose back arrow finishes
 * the activity, above a frame that hosts SettingsFragment. The fragment inflates the preference
 * XML, shows the app version as a summary and attaches SettingsOption change handlers to the
 * "theme" and "lock_controls" preferences. The theme is chosen before super.onCreate, following
 * the same rule as the now-playing screen.
 */
package com.melnefen.reel;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.google.android.material.appbar.MaterialToolbar;

import app.media.SettingsOption;

import events.InsetsListener;

import kotlin.Result;
import kotlin.ResultKt;

import util.FormatUtils;

public final class SettingsActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so setTheme takes effect; a null value falls back to "dark",
        // and only "amoled" changes the style.
        String theme = PreferenceManager.getDefaultSharedPreferences(this).getString("theme", "dark");
        if (theme == null) {
            theme = "dark";
        }
        if (theme.equals("amoled")) {
            setTheme(R.style.Theme_Reel_Amoled);
        }
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        super.onCreate(savedInstanceState);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        MaterialToolbar materialToolbar = new MaterialToolbar(this, null);
        materialToolbar.setTitle(getString(R.string.settings));
        materialToolbar.setNavigationIcon(R.drawable.ic_back);
        materialToolbar.setNavigationOnClickListener(view -> finish());
        FrameLayout frameLayout = new FrameLayout(this);
        // The frame needs this id so the fragment transaction below can target it.
        frameLayout.setId(R.id.settings_box);
        // The toolbar is 64 dp tall; the frame has zero height and weight 1, so it fills whatever
        // space is left.
        linearLayout.addView(materialToolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FormatUtils.dp(this, 64)));
        linearLayout.addView(frameLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        setContentView(linearLayout);
        ViewCompat.setOnApplyWindowInsetsListener(linearLayout, new InsetsListener(19));
        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, and adding another here would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.settings_box, new SettingsFragment(), null);
            fragmentTransaction.commit();
        }
    }

    public static final class SettingsFragment extends PreferenceFragmentCompat {

        // Inflates the preference screen, then sets the version summary and the click handlers
        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.prefs, rootKey);
            PreferenceManager versionManager = getPreferenceManager();
            // Each lookup is guarded against a null manager or screen, and a key absent from the
            // XML yields null, so that step is skipped.
            Preference versionPref = versionManager != null && versionManager.getPreferenceScreen() != null ? versionManager.getPreferenceScreen().findPreference("version") : null;
            if (versionPref != null) {
                Object summary;
                try {
                    PackageInfo packageInfo = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0);
                    // getLongVersionCode is used from API 28 (P) onward; older releases read the
                    // int versionCode field.
                    long versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
                    summary = requireContext().getString(R.string.version_value, new Object[]{packageInfo.versionName, versionCode});
                } catch (Throwable error) {
                    // Any Throwable, such as the package lookup failing, becomes a Result failure,
                    // so the summary is cleared instead of the screen crashing.
                    summary = ResultKt.createFailure(error);
                }
                // The summary is null when the result is a failure; otherwise it is the formatted
                // version string.
                versionPref.setSummary((CharSequence) (summary instanceof Result.Failure ? null : summary));
            }
            PreferenceManager themeManager = getPreferenceManager();
            Preference themePref = themeManager != null && themeManager.getPreferenceScreen() != null ? themeManager.getPreferenceScreen().findPreference("theme") : null;
            if (themePref != null) {
                // Both handlers are SettingsOption, told apart by 0 for theme and 1 for lock
                // controls.
                themePref.setOnPreferenceChangeListener(new SettingsOption(this, 0));
            }
            PreferenceManager lockManager = getPreferenceManager();
            Preference lockControlsPref = lockManager != null && lockManager.getPreferenceScreen() != null ? lockManager.getPreferenceScreen().findPreference("lock_controls") : null;
            if (lockControlsPref != null) {
                lockControlsPref.setOnPreferenceChangeListener(new SettingsOption(this, 1));
            }
        }
    }
}

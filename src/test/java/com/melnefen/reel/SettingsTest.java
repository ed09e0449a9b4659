/*
 * Tests the settings screen on the real activities: each test starts the library on samples/media
 * through ReelStart.serve, and the player and the music service are torn down afterwards. tap and
 * choose act on the preference list only through visible rows and the list dialog, so a key that
 * has no row, or a value with no entry, fails there. sheetRow and openPlayerMore reach settings
 * from the player's more sheet, so the same pref keys can be checked from the library, the
 * now-playing screen and the player. prefsMatchTheReaders pins each key's type and default to the
 * values the app reads.
 */
package com.melnefen.reel;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.media3.common.Player;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import host.ReelStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings screen: opened from the library and the player, theme, lock controls, every pref key. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private MainActivity main;
    /**
     * Set only by openPlayerMore; stopService destroys it when set.
     */
    private ActivityController<PlayerActivity> player;

    @Before
    public void start() throws Exception {
        // The provider, the service binder and the permissions must be in place before
        // MainActivity starts, since the library reads them on launch.
        ReelStart.serve(new File("samples/media"));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ReelStart.settle();
    }

    @After
    public void stopService() {
        if (player != null) player.destroy();
        // serve created the service outside any activity, so it is destroyed here by a direct call
        // on its instance.
        PlaybackService.instance.onDestroy();
    }

    private ActivityController<SettingsActivity> openFromMain() {
        shadowOf(main).clickMenuItem(R.id.settings);
        // Takes the intent the menu item started off the queue, then builds the activity from it,
        // so the extras the library passed are kept.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, next).setup();
    }

    private static PreferenceFragmentCompat fragment(SettingsActivity activity) {
        // Lets the fragment transaction commit before the fragment is looked up in settings_box.
        ShadowLooper.idleMainLooper();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings_box);
    }

    /** Taps the preference's row in the settings list, as the user does. */
    private static void tap(PreferenceFragmentCompat fragment, String key) {
        Preference pref = fragment.findPreference(key);
        RecyclerView list = fragment.getListView();
        ShadowLooper.idleMainLooper();
        // Tall enough for every row to be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(android.R.id.title);
            // Rows carry no key, so they are matched by the preference's title text; the first row
            // with that title wins.
            if (title != null && title.getText().toString().equals(pref.getTitle().toString())) {
                list.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reached when the preference has no laid-out row, for example when it is hidden.
        throw new AssertionError("no row for " + key);
    }

    /** Taps the list preference's row, then picks the entry with the given value in its dialog. */
    private static void choose(PreferenceFragmentCompat fragment, String key, String value) {
        tap(fragment, key);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        int index = ((ListPreference) fragment.findPreference(key)).findIndexOfValue(value);
        // The entry is picked by its position, found from the value; the item view is passed as
        // null.
        dialog.getListView().performItemClick(null, index, index);
        ShadowLooper.idleMainLooper();
    }

    /** The row with this title in the latest bottom sheet. */
    private static ViewGroup sheetRow(String title) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) ((ViewGroup) sheet.findViewById(com.google.android.material.R.id.design_bottom_sheet)).getChildAt(0);
        // The bottom sheet's first child, then its first child, is taken as the list of rows.
        content = (ViewGroup) content.getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            View row = content.getChildAt(i);
            // A row is a group whose second child is a group starting with its title TextView;
            // that second group's next child holds the current value, read in
            // lockControlsReachNowPlayingPlayerAndBack.
            if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1
                    && ((ViewGroup) row).getChildAt(1) instanceof ViewGroup
                    && ((TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0)).getText().toString().equals(title)) {
                return (ViewGroup) row;
            }
        }
        throw new AssertionError("no sheet row " + title);
    }

    private static int surface(android.app.Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(com.google.android.material.R.attr.colorSurface, value, true);
        // For a color attribute, data holds the ARGB value.
        return value.data;
    }

    @Test
    public void opensFromLibraryMenuWithVersionAndBackArrow() {
        ActivityController<SettingsActivity> controller = openFromMain();
        SettingsActivity settings = controller.get();
        PreferenceFragmentCompat fragment = fragment(settings);
        assertNotNull(fragment.findPreference("theme"));
        // Summary is the version name with the version code in brackets.
        assertEquals("1.0 (1)", fragment.findPreference("version").getSummary().toString());
        controller.recreate();
        ShadowLooper.idleMainLooper();
        // After recreate there is still one fragment, not a second one added over the restored
        // one.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        ViewGroup box = (ViewGroup) controller.get().findViewById(R.id.settings_box).getParent();
        Toolbar toolbar = (Toolbar) box.getChildAt(0);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's ImageButton is its navigation arrow; clicking it must finish the
            // screen.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(controller.get().isFinishing());
    }

    /** Opens the first folder, then its first video, as the user does; the player's "more" sheet is shown. */
    private PlayerActivity openPlayerMore() throws Exception {
        RecyclerView list = main.findViewById(R.id.list);
        // The same list first shows folders; after settle it shows the first folder's videos, so
        // the second click opens a video.
        list.getChildAt(0).performClick();
        ReelStart.settle();
        list.getChildAt(0).performClick();
        // The player is built from the intent the library sent, as the system would start it.
        Intent play = shadowOf(main).getNextStartedActivity();
        player = Robolectric.buildActivity(PlayerActivity.class, play).setup();
        ReelStart.settle();
        player.get().findViewById(R.id.btnMore).performClick();
        return player.get();
    }

    @Test
    public void opensFromPlayerMoreSheet() throws Exception {
        PlayerActivity screen = openPlayerMore();
        sheetRow(screen.getString(R.string.settings)).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void amoledThemeRecreatesAndAppliesToEveryScreen() throws Exception {
        ActivityController<SettingsActivity> controller = openFromMain();
        SettingsActivity before = controller.get();
        int dark = surface(before);
        choose(fragment(before), "theme", "amoled");
        ShadowLooper.idleMainLooper();
        // Choosing a theme recreates the activity, so the controller now holds a new instance.
        assertTrue(controller.get() != before);
        assertEquals(0xFF000000, surface(controller.get()));
        // Shows the change is real: the dark theme's surface was not already black.
        assertTrue(dark != 0xFF000000);
        assertEquals(0xFF000000, surface(Robolectric.buildActivity(MainActivity.class).setup().get()));
        assertEquals(0xFF000000, surface(Robolectric.buildActivity(NowPlayingActivity.class).setup().get()));
        assertEquals(0xFF000000, surface(openPlayerMore()));
    }

    @Test
    public void lockControlsReachNowPlayingPlayerAndBack() throws Exception {
        ActivityController<SettingsActivity> controller = openFromMain();
        choose(fragment(controller.get()), "lock_controls", "simple");
        NowPlayingActivity nowPlaying = Robolectric.buildActivity(NowPlayingActivity.class).setup().get();
        nowPlaying.findViewById(R.id.btnLockCtl).performClick();
        assertTrue(sheetRow(nowPlaying.getString(R.string.lock_simple)).isSelected());
        // Simple mode leaves skip to next out of the commands offered on the lock screen; full
        // puts it back.
        assertFalse(PlaybackService.lockScreenCommands(nowPlaying).contains(Player.COMMAND_SEEK_TO_NEXT));
        sheetRow(nowPlaying.getString(R.string.lock_full)).performClick();
        assertTrue(PlaybackService.lockScreenCommands(nowPlaying).contains(Player.COMMAND_SEEK_TO_NEXT));
        PlayerActivity screen = openPlayerMore();
        TextView shown = (TextView) ((ViewGroup) sheetRow(screen.getString(R.string.lock_controls)).getChildAt(1)).getChildAt(1);
        // The player's more sheet shows the value set from now playing, so both write the same
        // pref.
        assertEquals(screen.getString(R.string.lock_full), shown.getText().toString());
        SettingsActivity again = openFromMain().get();
        // A new settings screen reads full as well.
        assertEquals("full", ((ListPreference) fragment(again).findPreference("lock_controls")).getValue());
    }

    /** Every key a reader reads with a default: same type, shown at the reader's default, and a change reaches the reader's read. */
    @Test
    public void prefsMatchTheReaders() throws Exception {
        PreferenceFragmentCompat fragment = fragment(openFromMain().get());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // Each pair is a key and the default that the app reads it with.
        Object[][] readers = {{"resume", true}, {"auto_next", true}, {"bg_play", true}, {"keep_brightness", false},
                {"show_new", true}, {"sub_bg", false}, {"orientation", "video"}, {"double_tap", "10"},
                {"sub_size", "1.0"}, {"sub_color", "#FFFFFF"}, {"theme", "dark"}, {"lock_controls", "full"}};
        for (Object[] reader : readers) {
            String key = (String) reader[0];
            Preference pref = fragment.findPreference(key);
            if (reader[1] instanceof Boolean) {
                boolean shown = ((SwitchPreferenceCompat) pref).isChecked();
                assertEquals(key, reader[1], shown);
                tap(fragment, key);
                // Read with the old state as default, so the assertion holds only if the tap wrote
                // the key.
                assertEquals(key, !shown, prefs.getBoolean(key, shown));
            } else {
                ListPreference list = (ListPreference) pref;
                assertEquals(key, reader[1], list.getValue());
                // The other value is entry 0 unless the current value is entry 0, then entry 1;
                // for double_tap that makes 5.
                String other = list.getEntryValues()[list.findIndexOfValue(list.getValue()) == 0 ? 1 : 0].toString();
                if (!key.equals("theme")) { // theme recreates the screen: its own test
                    choose(fragment, key, other);
                    assertEquals(key, other, prefs.getString(key, (String) reader[1]));
                }
            }
        }
        // version is a plain display row and writes nothing.
        assertFalse(fragment.findPreference("version").isPersistent());
        // double_tap is now "5": the player seeks by it.
        assertEquals(5000, openPlayerMore().player.getSeekForwardIncrement());
    }
}

/*
 * Drives MainActivity under Robolectric through selection mode, the action-mode menu, the per-item
 * and per-folder sheets and the file operations, on a per-test copy of samples/media. Every test
 * calls start first. It copies the samples, makes the copy the device's external storage, seeds
 * the saved tab and empty-folder preferences, launches the activity and calls ReelStart.settle.
 * The helpers read list rows and the latest dialog by walking view trees for visible TextView
 * texts. consent plays the system's write or delete prompt and returns its answer through
 * onActivityResult, so a change only shows up after consent is called.
 */
package com.melnefen.reel;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import host.ReelStart;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Library selection, item sheets and file operations, from MainActivity's launch on files the stand-in serves. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h720dp-xhdpi")
public class LibrarySelectionTest {
    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so renames,
     * moves and deletes never touch samples/media itself.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * These are the default preferences the activity is launched with; start seeds them, and the
     * folder tests read empty_folders_0 back to check what was kept.
     */
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    MainActivity a;
    /**
     * Root of the copied samples; tests check results by path under it, such as
     * Movies/Holiday/beach.mp4.
     */
    File media;

    /** Copies the samples, serves them as the device's storage and launches MainActivity on a tab. */
    void start(int tab, String... emptyFolders) throws Exception {
        // newFolder throws if "media" already exists, so start can run only once per test.
        media = tmp.newFolder("media");
        // A relative path, resolved against the working directory of the test run.
        Path from = new File("samples/media").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk visits a directory before its contents, so each folder exists before
            // files are copied into it; the first path visited is the root itself, which maps onto
            // media.
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = media.toPath().resolve(from.relativize(p).toString());
                // Files.copy with no options throws on an existing target, which a fresh folder
                // never has.
                if (Files.isDirectory(p)) Files.createDirectories(to); else Files.copy(p, to);
            }
        }
        // External storage now points at the copy, which is why Properties shows Location paths
        // under media.
        ShadowEnvironment.setExternalStorageDirectory(media.toPath());
        ReelStart.serve(media);
        // Both keys carry the tab number; for example, start(0, "Movies/Empty") stores 0 under
        // tab2 and {"Movies/Empty"} under empty_folders_0. Set.of throws on a repeated folder, and
        // commit writes before the launch below reads the values.
        prefs.edit().putInt("tab2", tab).putStringSet("empty_folders_" + tab, Set.of(emptyFolders)).commit();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class);
        // setup runs the activity through create, start and resume; settle follows so the first
        // titles() call sees the loaded rows.
        a = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ReelStart.settle();
    }

    @After
    public void stop() {
        // PlaybackService.instance is static and outlives the test, so a running service is
        // destroyed here before the next test starts its own.
        if (PlaybackService.instance != null) PlaybackService.instance.onDestroy();
    }

    /**
     * Pre-order walk: the view comes first, then each child's subtree in child order. This keeps
     * shown() in layout order, which the tests compare as exact lists.
     */
    static List<View> views(View v) {
        List<View> out = new ArrayList<>(List.of(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /**
     * Gives null for views that are not TextViews and for TextViews that are invisible or gone, so
     * labels that are not on screen drop out.
     */
    static String text(View v) {
        return v instanceof TextView && v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
    }

    /**
     * The main looper is idled first so pending list updates are laid out. Only the list's current
     * child views are read, and a row with a hidden title gives null.
     */
    List<String> titles() {
        ShadowLooper.idleMainLooper();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.list.getChildCount(); i++) out.add(text(a.list.getChildAt(i).findViewById(R.id.title)));
        return out;
    }

    View row(String title) {
        // indexOf returns -1 for an absent title, and getChildAt(-1) returns null, so a missing
        // row fails in the caller with a NullPointerException.
        return a.list.getChildAt(titles().indexOf(title));
    }

    static List<View> top() {
        // Idled first so the dialog just opened by a click is drawn before its decor view is
        // walked.
        ShadowLooper.idleMainLooper();
        return views(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The texts of the dialog on top. */
    static List<String> shown() {
        // Dropping nulls leaves only visible texts, with the dialog's title first; dialogs()
        // relies on that order.
        return top().stream().map(LibrarySelectionTest::text).filter(t -> t != null).collect(Collectors.toList());
    }

    /** Taps the sheet row with the label. */
    static void pick(String label) {
        // The first visible text equal to the label wins, and get() throws when none matches. The
        // loop climbs from the label to its nearest clickable ancestor, because the tap is handled
        // by the row.
        View v = top().stream().filter(t -> label.equals(text(t))).findFirst().get();
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps an entry of a row's "more" sheet. */
    static void more(View row, String label) {
        row.findViewById(R.id.more).performClick();
        pick(label);
    }

    /** Types into the dialog on top and presses its positive button. */
    static void answer(String text) {
        // A null text leaves every field as it is, for plain confirmations; otherwise every
        // EditText in the dialog receives the same text.
        for (View v : top()) if (text != null && v instanceof EditText) ((EditText) v).setText(text);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Plays the user at the system consent: checks the request, then allows or refuses it. */
    void consent(String method, boolean ok) throws Exception {
        // The last IntentSender the activity asked to start, which is the system's consent
        // request.
        ShadowActivity.IntentSenderRequest r = shadowOf(a).getLastIntentSenderRequest();
        // Sending it records the activity it opens, so the action can be checked below.
        r.send();
        Intent shown = shadowOf(app).getNextStartedActivity();
        // For example, method "CREATE_DELETE_REQUEST" expects action
        // android.provider.action.CREATE_DELETE_REQUEST.
        assertEquals("android.provider.action." + method, shown.getAction());
        // Once the user allows a delete, the system itself removes the items it was asked about.
        ClipData items = shown.getParcelableExtra("clip_data");
        // ok and the method are tested before items is read, so a refusal or a write request never
        // touches the clip data.
        for (int i = 0; ok && method.contains("DELETE") && i < items.getItemCount(); i++) {
            app.getContentResolver().delete(items.getItemAt(i).getUri(), null, null);
        }
        // Only the result code goes back; the data is null, as the test sends none.
        shadowOf(a).callOnActivityResult(r.requestCode, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        ReelStart.settle();
    }

    void menu(int id) {
        // Acts like tapping the item in the selection bar; this throws when no action mode is
        // open.
        a.actionMode.getMenu().performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
    }

    void selectIn(String folder, String item) {
        row(folder).performClick();
        // A long press on a row inside the opened folder starts selection; assertTrue checks that
        // the press was handled.
        assertTrue(row(item).performLongClick());
    }

    boolean shows(int id) {
        // Tests use this to see which actions a selection offers; rename is shown for one item and
        // hidden for two.
        return a.actionMode.getMenu().findItem(id).isVisible();
    }

    void back() {
        // Inside a folder this returns to the folder list, as move() relies on.
        a.getOnBackPressedDispatcher().onBackPressed();
    }

    void music() {
        // Leaves the opened folder before switching tabs.
        back();
        a.nav.findViewById(R.id.nav_music).performClick();
    }

    Intent next() {
        // Each call takes the intent off the queue, so started activities are checked one by one,
        // in order.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Each of these sheet entries opens the dialog its label names. */
    static void dialogs(View row, String... labels) {
        for (String label : labels) {
            more(row, label);
            // The title is the first shown text; only Move's dialog has a title different from its
            // label.
            assertEquals(label.equals("Move") ? "Move to" : label, shown().get(0));
        }
    }

    @Test
    public void selectionMode() throws Exception {
        // Tab 1 opens the Demo folder, which holds the two songs.
        start(1);
        selectIn("Demo", "Low Tone");
        assertEquals("1 selected", a.actionMode.getTitle());
        assertTrue(shows(R.id.sel_rename));
        row("high-tone").performClick();
        assertEquals("2 selected", a.actionMode.getTitle());
        // With two items selected, rename and info are hidden.
        assertFalse(shows(R.id.sel_rename) || shows(R.id.sel_info));
        assertEquals(View.VISIBLE, row("high-tone").findViewById(R.id.check).getVisibility());
        a.actionMode.finish();
        assertEquals(View.GONE, row("high-tone").findViewById(R.id.check).getVisibility());
        row("high-tone").performLongClick();
        // Select all counts the whole folder, so the title goes back to 2 after a fresh single
        // selection.
        menu(R.id.sel_all);
        assertEquals("2 selected", a.actionMode.getTitle());
    }

    @Test
    public void share() throws Exception {
        // One item is shared with ACTION_SEND and one content URI plus a read grant; two items use
        // ACTION_SEND_MULTIPLE with both URIs.
        start(1);
        selectIn("Demo", "Low Tone");
        menu(R.id.sel_share);
        Intent chooser = next(), send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://media/external/audio/media/"));
        assertNotEquals(0, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        row("high-tone").performClick();
        menu(R.id.sel_share);
        send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void delete() throws Exception {
        start(1);
        selectIn("Demo", "Low Tone");
        menu(R.id.sel_delete);
        // Here the removal happens only after consent, through the helper's resolver delete; then
        // the row goes and selection mode ends.
        consent("CREATE_DELETE_REQUEST", true);
        assertFalse(new File(media, "Music/Demo/low-tone.m4a").exists());
        assertEquals(List.of("high-tone"), titles());
        assertNull(a.actionMode);
    }

    /** Below API 30 the app asks itself, then deletes the file and its row. */
    @Test
    public void deleteBelowApi30AsksFirst() throws Exception {
        start(0);
        selectIn("Holiday", "beach");
        // The device plays API 29, where the app was granted storage access instead of media access.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field, so it is set by reflection and restored in finally,
        // even when an assertion inside fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            menu(R.id.sel_delete);
            assertTrue(shown().contains("Delete 1 item(s)?"));
            answer(null);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        ReelStart.settle();
        // The confirmation was the app's own dialog; no system consent was requested.
        assertNull(shadowOf(a).getLastIntentSenderRequest());
        assertFalse(new File(media, "Movies/Holiday/beach.mp4").exists());
        assertEquals(List.of(), titles());
    }

    /** A blank name asks nothing, a refused consent changes nothing; the typed name is cleaned and keeps the extension. */
    @Test
    public void rename() throws Exception {
        start(0);
        selectIn("Holiday", "beach");
        menu(R.id.sel_rename);
        // After cleaning, " / " leaves no name, so no consent is requested.
        answer(" / ");
        assertNull(shadowOf(a).getLastIntentSenderRequest());
        menu(R.id.sel_rename);
        assertTrue(shown().contains("beach"));
        answer("sunset");
        consent("CREATE_WRITE_REQUEST", false);
        // A refused consent keeps the selection and leaves the name unchanged.
        assertEquals("1 selected", a.actionMode.getTitle());
        menu(R.id.sel_rename);
        // Spaces and the slash are removed, and the .mp4 extension is kept, giving
        // Movies/Holiday/sunset.mp4.
        answer(" sun/set ");
        consent("CREATE_WRITE_REQUEST", true);
        assertTrue(new File(media, "Movies/Holiday/sunset.mp4").exists());
        assertEquals(List.of("sunset"), titles());
    }

    @Test
    public void move() throws Exception {
        // The seeded empty folder appears as a target even though it holds no videos.
        start(0, "Movies/Empty");
        selectIn("Holiday", "beach");
        menu(R.id.sel_move);
        // After the title and New folder, each folder shows its name followed by its path, and the
        // current folder Holiday is among them.
        assertEquals(List.of("Move to", "New folder", "Clips", "Movies/Clips", "Empty", "Movies/Empty", "Holiday", "Movies/Holiday"), shown());
        pick("Clips");
        consent("CREATE_WRITE_REQUEST", true);
        assertTrue(new File(media, "Movies/Clips/beach.mp4").exists());
        back();
        selectIn("Clips", "beach");
        menu(R.id.sel_move);
        pick("New folder");
        answer("Trips");
        consent("CREATE_WRITE_REQUEST", true);
        assertTrue(new File(media, "Movies/Trips/beach.mp4").exists());
        back();
        // Holiday, now without videos, is gone, while the seeded Empty folder stays.
        assertEquals(List.of("Clips", "Empty", "Trips"), titles());
    }

    @Test
    public void properties() throws Exception {
        start(0);
        selectIn("Holiday", "beach");
        menu(R.id.sel_info);
        // Only the first twelve texts are compared, ending at the Date added label.
        assertEquals(List.of("Properties", "File name", "beach.mp4", "Location", new File(media, "Movies/Holiday/beach.mp4").getPath(),
                "Size", "8.8 kB", "Duration", "0:02", "Resolution", "160×90  90p", "Date added"), shown().subList(0, 12));
        music();
        selectIn("Demo", "Low Tone");
        menu(R.id.sel_info);
        assertEquals(List.of("Properties", "Title", "Low Tone", "Artist", "Test Band", "Album", "Demo Tones", "Location",
                new File(media, "Music/Demo/low-tone.m4a").getPath(), "Size", "32 kB", "Duration", "0:30"), shown());
    }

    /** Each entry of the video and song sheets runs the action its label names. */
    @Test
    public void itemSheets() throws Exception {
        start(0);
        row("Holiday").performClick();
        View video = row("beach");
        video.findViewById(R.id.more).performClick();
        // The sheet opens with the item's title; Play from start is not among the entries yet.
        assertEquals(List.of("beach", "Play", "Play audio only", "Select", "Rename", "Move", "Share", "Properties", "Delete"), shown());
        pick("Play");
        Intent play = next();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        String key = play.getStringArrayListExtra("uris").get(0);
        SharedPreferences resume = app.getSharedPreferences("resume", 0);
        // Saved position under "pos:" plus the played URI; after this the sheet offers Play from
        // start.
        resume.edit().putLong("pos:" + key, 5000).commit();
        more(video, "Play from start");
        assertEquals(List.of(key), next().getStringArrayListExtra("uris"));
        // Play from start plays the same URI and removes the saved position.
        assertFalse(resume.contains("pos:" + key));
        more(video, "Play audio only");
        assertEquals(NowPlayingActivity.class.getName(), next().getComponent().getClassName());
        // Audio-only playback goes through the activity's player, with the video's URI as the
        // media id.
        assertEquals(key, a.player.getCurrentMediaItem().mediaId);
        dialogs(video, "Rename", "Move", "Properties");
        more(video, "Share");
        assertEquals(Intent.ACTION_CHOOSER, next().getAction());
        more(video, "Select");
        assertEquals("1 selected", a.actionMode.getTitle());
        a.actionMode.finish();
        more(video, "Delete");
        consent("CREATE_DELETE_REQUEST", true);
        assertEquals(List.of(), titles());
        // The toolbar keeps the folder name and counts zero videos.
        assertEquals("Holiday 0 videos", a.toolbar.getTitle() + " " + a.toolbar.getSubtitle());

        music();
        row("Demo").performClick();
        View song = row("Low Tone");
        song.findViewById(R.id.more).performClick();
        assertEquals(List.of("Low Tone", "Play", "Play next", "Select", "Rename", "Share", "Properties", "Delete"), shown());
        pick("Play next");
        // The queue already holds the beach video, so Play next puts the song at index 1.
        String songKey = a.player.getMediaItemAt(1).mediaId;
        more(song, "Play");
        assertEquals(NowPlayingActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(songKey, a.player.getCurrentMediaItem().mediaId);
        dialogs(song, "Rename", "Properties");
        more(song, "Delete");
        consent("CREATE_DELETE_REQUEST", true);
        // Only the deleted song's row goes; high-tone stays selectable from its sheet.
        assertEquals(List.of("high-tone"), titles());
        more(row("high-tone"), "Select");
        assertEquals("1 selected", a.actionMode.getTitle());
    }

    /** A delete from a sheet that the user refuses leaves nothing selected: the next tap plays. */
    @Test
    public void refusedSheetDeleteSelectsNothing() throws Exception {
        start(0);
        row("Holiday").performClick();
        more(row("beach"), "Delete");
        consent("CREATE_DELETE_REQUEST", false);
        // A plain tap plays rather than toggling a selection, so the refused delete left selection
        // mode off.
        row("beach").performClick();
        assertEquals(PlayerActivity.class.getName(), next().getComponent().getClassName());
        music();
        row("Demo").performClick();
        more(row("Low Tone"), "Delete");
        consent("CREATE_DELETE_REQUEST", false);
        row("high-tone").performClick();
        assertTrue(a.actionMode == null && new File(media, "Music/Demo/low-tone.m4a").exists());
    }

    @Test
    public void folderSheet() throws Exception {
        // The seeded path ends in a slash here, the form the preferences are checked against
        // later.
        start(0, "Movies/Empty/");
        row("Holiday").performLongClick();
        // The sheet offers the folder actions, then Size with its item count and the Location path
        // relative to storage.
        assertEquals(List.of("Holiday", "Play all", "Play audio only", "Rename folder", "Delete folder", "Size", "8.8 kB  ·  1 video",
                "Location", "Movies/Holiday/"), shown());
        pick("Play all");
        // Play all sends the folder's single video to the player.
        assertEquals(1, next().getStringArrayListExtra("uris").size());
        row("Holiday").performLongClick();
        pick("Play audio only");
        assertEquals(1, a.player.getMediaItemCount());
        row("Holiday").performLongClick();
        pick("Rename folder");
        answer("Trip");
        consent("CREATE_WRITE_REQUEST", true);
        assertTrue(new File(media, "Movies/Trip/beach.mp4").exists());
        row("Clips").performLongClick();
        pick("Delete folder");
        // Deleting a folder first asks in the app, and only then asks the system for consent.
        assertTrue(shown().contains("Delete the folder Clips and its 1 item(s)?"));
        answer(null);
        consent("CREATE_DELETE_REQUEST", true);
        assertFalse(new File(media, "Movies/Clips/countdown.mp4").exists());
        row("Empty").performLongClick();
        // A folder with no media drops the play entries and shows 0 B.
        assertEquals(List.of("Empty", "Rename folder", "Delete folder", "Size", "0 B  ·  0 videos", "Location", "Movies/Empty/"), shown());
        pick("Rename folder");
        answer("Blank");
        // An empty folder is renamed only in the preferences, with no system consent.
        assertEquals(Set.of("Movies/Blank/"), prefs.getStringSet("empty_folders_0", null));
        row("Blank").performLongClick();
        pick("Delete folder");
        assertEquals(List.of("Trip"), titles());
        // Deleting the empty folder removes its entry and leaves an empty set rather than no key.
        assertEquals(Set.of(), prefs.getStringSet("empty_folders_0", null));
    }

    @Test
    public void newFolder() throws Exception {
        start(0);
        shadowOf(a).clickMenuItem(R.id.new_folder);
        answer("Trips");
        assertTrue(new File(media, "Movies/Trips").isDirectory());
        // A new folder has no videos yet, so it is remembered in empty_folders_0 to be listed at
        // all.
        assertEquals(Set.of("Movies/Trips/"), prefs.getStringSet("empty_folders_0", null));
        assertEquals(List.of("Clips", "Holiday", "Trips"), titles());
        row("Trips").performClick();
        // New folder is hidden inside a folder and comes back after leaving it.
        assertFalse(a.menu.findItem(R.id.new_folder).isVisible());
        back();
        assertTrue(a.menu.findItem(R.id.new_folder).isVisible());
        Files.copy(new File(media, "Movies/Clips/countdown.mp4").toPath(), new File(media, "Movies/Trips/c.mp4").toPath());
        shadowOf(a).clickMenuItem(R.id.refresh);
        ReelStart.settle();
        // After refresh the copied video counts, and the folder leaves the empty set because it
        // now holds media.
        assertEquals("1 video  ·  3.8 kB", ((TextView) row("Trips").findViewById(R.id.sub)).getText().toString());
        assertEquals(Set.of(), prefs.getStringSet("empty_folders_0", null));
    }
}

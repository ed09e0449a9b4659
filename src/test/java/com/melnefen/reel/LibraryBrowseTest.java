package com.melnefen.reel;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.*;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.preference.PreferenceManager;

import app.media.*;
import host.ReelStart;
import sorting.MediaComparator;
import util.FormatUtils;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Library screen: its jobs from MainActivity's launch on files the stand-in serves, and their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h720dp-xhdpi")
public class LibraryBrowseTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    ActivityController<MainActivity> ctl;
    MainActivity a;
    File media;

    void start(boolean grant) throws Exception {
        media = tmp.newFolder("media");
        for (String f : new String[]{"Movies/Clips/countdown.mp4", "Movies/Holiday/beach.mp4", "Music/Demo/high-tone.m4a", "Music/Demo/low-tone.m4a"})
            add(f, new File("samples/media", f), 0);
        ReelStart.serve(media);
        if (!grant) shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        ctl = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        a = ctl.get();
        ReelStart.settle();
    }

    @Before @After // the system ends a music service left running, freeing its session id
    public void stopService() {
        if (PlaybackService.instance != null) PlaybackService.instance.onDestroy();
    }

    void add(String path, File from, long age) throws Exception {
        File f = new File(media, path);
        f.getParentFile().mkdirs();
        Files.copy(from.toPath(), f.toPath());
        f.setLastModified(System.currentTimeMillis() - age);
    }

    void refresh() throws Exception {
        shadowOf(a).clickMenuItem(R.id.refresh);
        ReelStart.settle();
    }

    List<String> rows() {
        ShadowLooper.idleMainLooper();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.list.getChildCount(); i++) out.add(shown(a.list.getChildAt(i).findViewById(R.id.title), 0));
        return out;
    }

    VideoViewHolder row(String title) {
        return (VideoViewHolder) a.list.getChildViewHolder(a.list.getChildAt(rows().indexOf(title)));
    }

    void tap(String title) throws Exception {
        row(title).itemView.performClick();
        ReelStart.settle();
    }

    String bar() {
        return a.toolbar.getTitle() + ": " + a.toolbar.getSubtitle();
    }

    static String shown(View v, Object text) {
        return v == null ? "" : v.getVisibility() != View.VISIBLE ? "-" : v instanceof TextView ? ((TextView) v).getText().toString() : String.valueOf(text);
    }

    /** Badge, quality, progress, new tag, mosaic; "-" hidden, "" not in the layout. */
    static String describe(VideoViewHolder h) {
        return String.join("|", shown(h.badge, 0), shown(h.quality, 0), shown(h.progress, h.progress == null ? 0 : h.progress.getProgress()),
                shown(h.newTag, 0), shown(h.mosaic, "mosaic"));
    }

    /** Taps pick in the sort sheet; returns the labels, "*" marking the checked ones. */
    List<String> sort(String pick) {
        shadowOf(a).clickMenuItem(R.id.sort);
        ViewGroup content = (ViewGroup) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.design_bottom_sheet)).getChildAt(0)).getChildAt(0);
        List<String> labels = new ArrayList<>();
        for (int i = 1; i < content.getChildCount(); i++) {
            if (!(content.getChildAt(i) instanceof ViewGroup)) continue; // the divider
            ViewGroup r = (ViewGroup) content.getChildAt(i);
            String t = shown(((ViewGroup) r.getChildAt(1)).getChildAt(0), 0);
            labels.add(r.isSelected() ? "*" + t : t);
            if (t.equals(pick)) r.performClick();
        }
        return labels;
    }

    @Test
    public void tabsAndFolders() throws Exception {
        prefs.edit().putStringSet("empty_folders_1", Set.of("Music/Empty/")).commit();
        start(true);
        assertEquals("Videos: 2 folders  ·  2 videos", bar());
        assertEquals(List.of("Clips", "Holiday"), rows());
        View music = a.nav.findViewById(R.id.nav_music);
        music.performClick();
        assertEquals(1, prefs.getInt("tab2", 0));
        assertEquals("Music: 2 folders  ·  2 songs", bar());
        assertEquals(List.of("Demo", "Empty"), rows());
        tap("Demo");
        assertEquals("Demo: 2 songs", bar());
        for (int i = 0; i < a.toolbar.getChildCount(); i++)
            if (a.toolbar.getChildAt(i) instanceof ImageButton) a.toolbar.getChildAt(i).performClick(); // the arrow
        assertFalse(a.backCallback.isEnabled());
        tap("Demo");
        a.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("Music: 2 folders  ·  2 songs", bar());
        tap("Demo");
        music.performClick(); // reselected
        assertEquals(List.of("Demo", "Empty"), rows());
        tap("Empty");
        assertEquals("Empty: 0 songs", bar());
        assertEquals(a.getString(R.string.empty_folder), a.emptyText.getText());
        assertEquals("Music", Robolectric.buildActivity(MainActivity.class).setup().get().toolbar.getTitle());
    }

    @Test
    public void permissionPromptAndGrant() throws Exception {
        start(false);
        ShadowActivity.PermissionsRequest first = shadowOf(a).getLastRequestedPermission();
        assertNotNull(first);
        assertEquals(a.getString(R.string.grant_access), a.emptyText.getText());
        a.emptyButton.performClick();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertNotSame(first, req);
        shadowOf(a.getApplication()).grantPermissions(req.requestedPermissions); // the user allows
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[req.requestedPermissions.length]);
        ReelStart.settle();
        assertEquals(List.of("Clips", "Holiday"), rows());
        assertEquals("-", shown(a.emptyView, 0));
    }

    @Test
    public void searchWholeTab() throws Exception {
        start(true);
        SearchView search = (SearchView) a.menu.findItem(R.id.search).getActionView();
        String[][] cases = {{"BEACH", "[beach]"}, {"clips", "[countdown]"}, {"zzz", "[]"}, {"music"}, {"band", "[Low Tone]"},
                {"high", "[high-tone]"}, {"tones", "[Low Tone]"}, {"demo", "[high-tone, Low Tone]"}, {"", "[Demo]"}};
        for (String[] c : cases) {
            if (c.length == 1) a.nav.findViewById(R.id.nav_music).performClick();
            else search.setQuery(c[0], false);
            if (c.length > 1) assertEquals(c[0], c[1], rows().toString());
            if (c[0].equals("zzz")) assertEquals(a.getString(R.string.no_results), a.emptyText.getText());
        }
    }

    @Test
    public void sortSheetSavedPerTabAndPlace() throws Exception {
        start(true);
        assertEquals(List.of("*Name", "Date", "Size", "Item count", "*Ascending", "Descending"), sort("Size"));
        sort("Descending");
        assertEquals(List.of("Holiday", "Clips"), rows());
        a.nav.findViewById(R.id.nav_music).performClick();
        tap("Demo");
        assertEquals(List.of("*Name", "Date", "Size", "Duration", "*Ascending", "Descending"), sort("Size"));
        assertEquals(List.of("Low Tone", "high-tone"), rows());
        sort("Duration");
        assertEquals(List.of("Name", "Date", "Size", "*Duration", "*Ascending", "Descending"), sort("Descending"));
        assertEquals(List.of("Low Tone", "high-tone"), rows());
    }

    /** Two fingers on the list, their span going from "from" to "to" pixels. */
    void pinch(int from, int to) {
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int[][] steps = {{MotionEvent.ACTION_DOWN, from, 1}, {MotionEvent.ACTION_POINTER_DOWN | second, from, 2}, {MotionEvent.ACTION_MOVE, from, 2},
                {MotionEvent.ACTION_MOVE, (3 * from + to) / 4, 2}, {MotionEvent.ACTION_MOVE, to, 2}, {MotionEvent.ACTION_POINTER_UP | second, to, 2}, {MotionEvent.ACTION_UP, to, 1}};
        Rect r = new Rect();
        a.list.getGlobalVisibleRect(r);
        for (int[] s : steps) {
            MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[s[2]];
            for (int i = 0; i < s[2]; i++) {
                at[i] = new MotionEvent.PointerCoords();
                at[i].x = r.centerX() + (i - 0.5f) * s[1];
                at[i].y = r.centerY();
            }
            long now = SystemClock.uptimeMillis();
            a.dispatchTouchEvent(MotionEvent.obtain(now, now, s[0], s[2], new int[]{0, 1}, at, 0, 1, 1, 0, 0, 0, 0));
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listGridTogglePinchColumns() throws Exception {
        start(true);
        assertEquals(2, a.gridManager.getSpanCount());
        pinch(400, 700); // fingers apart: one column less
        assertEquals(1, a.gridManager.getSpanCount());
        assertEquals(HapticFeedbackConstants.CLOCK_TICK, shadowOf(a.list).lastHapticFeedbackPerformed());
        for (int i = 0; i < 4; i++) pinch(700, 400); // together: one more each, 4 at most at 400dp
        assertEquals(4, a.gridManager.getSpanCount());
        shadowOf(a).clickMenuItem(R.id.view);
        assertEquals(1, a.gridManager.getSpanCount());
        shadowOf(a).clickMenuItem(R.id.view); // back to the last grid count
        assertEquals(4, a.gridManager.getSpanCount());
        prefs.edit().putInt("cols_0_in", 9).commit();
        tap("Clips"); // a count of its own inside a folder, bounded when read
        assertEquals(4, a.gridManager.getSpanCount());
    }

    @Test
    public void refreshPullMenuAndStoreChange() throws Exception {
        start(true);
        File clip = new File("samples/media/Movies/Clips/countdown.mp4");
        add("Movies/Alps/a.mp4", clip, 0);
        Rect r = new Rect();
        a.list.getGlobalVisibleRect(r);
        long t = SystemClock.uptimeMillis();
        for (int y = 0; y <= 600; y += 150) {
            int action = y == 0 ? MotionEvent.ACTION_DOWN : y == 600 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            a.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, r.centerX(), r.top + 20 + y, 0));
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(a.refreshLayout.isRefreshing());
        // Robolectric runs the spinner's animation without telling the view it ended, as a display would.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(a.refreshLayout.getChildAt(1));
        ReelStart.settle();
        assertEquals(List.of("Alps", "Clips", "Holiday"), rows());
        assertFalse(a.refreshLayout.isRefreshing());
        add("Movies/Beta/b.mp4", clip, 0);
        refresh();
        assertEquals(List.of("Alps", "Beta", "Clips", "Holiday"), rows());
        new File(media, "Movies/Alps/a.mp4").delete();
        a.getContentResolver().notifyChange(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null); // the store's notice
        ReelStart.settle();
        assertEquals(4, rows().size()); // the rescan waits 800 ms
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        ReelStart.settle();
        assertEquals(List.of("Beta", "Clips", "Holiday"), rows());
        for (String f : new String[]{"Beta/b.mp4", "Clips/countdown.mp4", "Holiday/beach.mp4"}) new File(media, "Movies/" + f).delete();
        refresh();
        assertEquals(a.getString(R.string.no_media), a.emptyText.getText());
    }

    String uriOf(String name) {
        for (Object v : a.videos) if (((Video) v).name.equals(name)) return ((Video) v).getUriString();
        return null;
    }

    @Test
    public void rowContents() throws Exception {
        start(true);
        for (int i = 1; i <= 4; i++) add("Movies/Four/" + i + ".mp4", new File(media, "Movies/Holiday/beach.mp4"), 0);
        Files.write(new File(media, "Movies/Holiday/broken.mp4").toPath(), new byte[64]); // length unknown
        add("Movies/Holiday/old.mp4", new File(media, "Movies/Clips/countdown.mp4"), 30 * 86400000L);
        refresh();
        assertEquals("1 video  ·  3.8 kB 1|||NEW|-", shown(row("Clips").subtitle, 0) + " " + describe(row("Clips")));
        assertEquals("4|||NEW|mosaic-", describe(row("Four")) + shown(row("Four").thumb, 0));
        a.getSharedPreferences("resume", 0).edit().putLong("pos:" + uriOf("beach.mp4"), 500).putLong("pos:" + uriOf("broken.mp4"), 1000)
                .putLong("dur:" + uriOf("broken.mp4"), 4000).putBoolean("seen:" + uriOf("broken.mp4"), true).commit();
        tap("Holiday");
        assertEquals(List.of("broken", "beach", "old"), rows()); // videos in a folder: newest first
        assertEquals("0:02|90p|250|NEW|", describe(row("beach")));
        assertEquals("-|-|250|-|", describe(row("broken"))); // the saved duration; seen
        assertEquals("0:01|72p|-|-|", describe(row("old")));
        prefs.edit().putBoolean("show_new", false).commit();
        a.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("-", shown(row("Clips").newTag, 0));
        prefs.edit().putInt("cols_0_root", 1).putInt("cols_0_in", 1).commit();
        tap("Holiday"); // one column: folders and videos share item_list, so back out a video's row holds the folder
        a.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("-|-", shown(row("Clips").quality, 0) + "|" + shown(row("Holiday").quality, 0));
        a.nav.findViewById(R.id.nav_music).performClick();
        ReelStart.settle();
        assertEquals(640, ((BitmapDrawable) row("Demo").thumb.getDrawable()).getBitmap().getWidth()); // drawn art
        tap("Demo");
        tap("high-tone");
        ctl.pause().stop().restart().start().resume(); // back from the now-playing screen
        ReelStart.settle();
        assertEquals("playing -", shown(row("high-tone").playing, "playing") + " " + shown(row("Low Tone").playing, 0));
    }

    static List<String> order(List<?> items, int kind) {
        List<Object> sorted = new ArrayList<>(items);
        sorted.sort(new MediaComparator(kind));
        List<String> out = new ArrayList<>();
        for (Object o : sorted) out.add(o instanceof Video ? ((Video) o).name : o instanceof Song ? ((Song) o).title : ((Folder) o).name);
        return out;
    }

    static Video video(String name, long date, long size, long duration, int width, int height) {
        return new Video(0, null, name, duration, size, date, "F", "1", width, height, "", null);
    }

    @Test
    public void sortAndLabelRules() {
        List<Video> v = List.of(video("b", 20, 5, 300, 0, 0), video("A", 30, 9, 100, 0, 0), video("c", 10, 1, 200, 0, 0));
        List<Song> s = new ArrayList<>();
        for (Video x : v) s.add(new Song(0, null, x.name.equals("c") ? null : x.name, "", "", x.duration, x.size, x.date, null, "F", "1", ""));
        List<Folder> f = List.of(new Folder("1", "x", "", false, List.of(v.get(1)), List.of(), 0),
                new Folder("2", "Y", "", true, List.of(), List.of(s.get(0), s.get(2)), 0), new Folder("e", "a", "", false, null, null, 48));
        // 1: newest first; names ignore case, none first
        String[] want = {"[A, b, c]", "[a, x, Y]", "[a, Y, x]", "[a, Y, x]", "[a, x, Y]", "[null, A, b]", "[null, b, A]", "[null, b, A]",
                "[A, null, b]", "[A, b, c]", "[c, b, A]", "[c, b, A]", "[A, c, b]"};
        for (int kind = 1; kind <= 13; kind++)
            assertEquals("kind " + kind, want[kind - 1], order(kind <= 5 && kind > 1 ? f : kind <= 9 && kind > 1 ? s : v, kind).toString());
        String labels = FormatUtils.formatDuration(3661000) + " " + FormatUtils.formatDuration(-5);
        for (int[] wh : new int[][]{{1080, 1920}, {3840, 2160}, {2560, 1440}, {1280, 720}, {854, 480}, {640, 0}})
            labels += " " + video("", 0, 0, 0, wh[0], wh[1]).getResolutionLabel();
        assertEquals("1:01:01 0:00 1080p 4K 1440p 720p 480p ", labels);
    }
}

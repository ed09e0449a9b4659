package com.melnefen.reel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import host.ReelStart;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import static android.os.SystemClock.uptimeMillis;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device's and the user's part in the player tests: files, the launcher start, taps, touches and time. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h720dp-xhdpi")
public abstract class PlayerRig {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    MainActivity main;
    ActivityController<PlayerActivity> player;
    PlayerActivity p;
    long down;

    /** Serves copies of a sample video in Movies/Trip, newest first ("bad…" is junk), launches the library and opens the folder. */
    void trip(String... names) throws Exception {
        File trip = new File(tmp.getRoot(), "Movies/Trip");
        trip.mkdirs();
        for (int i = 0; i < names.length; i++) {
            File f = new File(trip, names[i] + ".mp4");
            if (names[i].startsWith("bad")) Files.write(f.toPath(), new byte[4000]);
            else Files.copy(new File("samples/media/Movies/Holiday/beach.mp4").toPath(), f.toPath());
            f.setLastModified(1_700_000_000_000L - i * 60_000L);
        }
        launch();
    }

    /** Serves the files under tmp, launches the library as the launcher does and opens the first folder. */
    void launch() throws Exception {
        ReelStart.serve(tmp.getRoot());
        main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        ReelStart.settle();
        ((RecyclerView) main.findViewById(R.id.list)).getChildAt(0).performClick();
        ReelStart.settle();
    }

    /** Serves a 60 s video (a test resource) in Movies/Long, and older copies named after it, and opens it from the library. */
    void openFilm(String... after) throws Exception {
        File film = new File(tmp.getRoot(), "Movies/Long/film.mp4");
        film.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/reel/long.mp4")) {
            Files.copy(in, film.toPath());
        }
        for (String name : after) {
            File copy = new File(film.getParentFile(), name + ".mp4");
            Files.copy(film.toPath(), copy.toPath());
            copy.setLastModified(1_700_000_000_000L);
        }
        launch();
        row("film").performClick();
        p = player();
    }

    PlayerActivity open(String... names) throws Exception {
        trip(names);
        row(names[0]).performClick();
        return player();
    }

    View row(String title) {
        RecyclerView list = main.findViewById(R.id.list);
        for (int i = 0; ; i++) {
            if (title.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText())) return list.getChildAt(i);
        }
    }

    /** Starts the activity the library asked for, as the system would. */
    PlayerActivity player() throws Exception {
        player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        for (int i = 0; i < 50 && player.get().player.getPlaybackState() != Player.STATE_READY; i++) run(20);
        return player.get();
    }

    /** The back button finishes the player; the system then destroys it. */
    void back() {
        player.get().findViewById(R.id.btnBack).performClick();
        assertTrue(player.get().isFinishing());
        player.pause().stop().destroy();
    }

    /** The system ends what the test started (media3 keeps live sessions by id in a static map). */
    @After
    public void end() {
        if (player != null && !player.get().isDestroyed()) player.pause().stop().destroy();
        if (PlaybackService.instance != null) PlaybackService.instance.onDestroy();
    }

    /** Lets ms of device time pass, with the playback thread keeping up. */
    static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(15);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
    }

    /** A finger's event on the player's window, 20 ms after the last. */
    void touch(int action, float x, float y) {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        if (action == 0) down = uptimeMillis();
        send(MotionEvent.obtain(down, uptimeMillis(), action, x, y, 0));
    }

    void send(MotionEvent e) {
        p.getWindow().getDecorView().dispatchTouchEvent(e);
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    String info() {
        return p.info.isShown() ? p.infoText.getText().toString() : "";
    }

    /** Taps the row of the open sheet that shows text. */
    static void tap(String text) {
        View v = find(sheet(), text(text));
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps label in the player's More sheet. */
    static void more(PlayerActivity p, String label) {
        p.findViewById(R.id.btnMore).performClick();
        tap(label);
    }

    /** The open sheet or dialog. */
    static View sheet() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static Predicate<View> text(String s) {
        return v -> v instanceof TextView && s.contentEquals(((TextView) v).getText());
    }

    static View find(View v, Predicate<View> match) {
        if (match.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), match);
            if (f != null) return f;
        }
        return null;
    }
}

package com.melnefen.reel;

import android.content.*;
import android.view.MotionEvent;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import host.ReelStart;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.*;
import java.nio.file.Files;

import static android.os.SystemClock.uptimeMillis;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** Issue 8's tests: a 60 s video served by the media-store stand-in, opened from MainActivity's list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h720dp-xhdpi")
public abstract class PlayerRig {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    ActivityController<PlayerActivity> ctl;
    PlayerActivity p;
    long down;

    void open() throws Exception {
        File film = new File(tmp.getRoot(), "Movies/Long/film.mp4");
        film.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/reel/long.mp4")) {
            Files.copy(in, film.toPath());
        }
        ReelStart.serve(tmp.getRoot());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ReelStart.settle();
        RecyclerView list = main.findViewById(R.id.list);
        list.getChildAt(0).performClick();
        ReelStart.settle();
        list.getChildAt(0).performClick();
        ctl = Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ReelStart.settle();
        p = ctl.get();
    }

    /** The system ends the player and the music service, freeing their session ids. */
    @After
    public void end() {
        if (ctl != null) ctl.pause().stop().destroy();
        ctl = null;
        if (PlaybackService.instance != null) PlaybackService.instance.onDestroy();
    }

    void send(MotionEvent e) {
        p.getWindow().getDecorView().dispatchTouchEvent(e);
    }

    /** A finger's event, 20 ms after the last. */
    void touch(int action, float x, float y) {
        idleMainLooper(20, MILLISECONDS);
        if (action == 0) down = uptimeMillis();
        send(MotionEvent.obtain(down, uptimeMillis(), action, x, y, 0));
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    String info() {
        return p.info.isShown() ? p.infoText.getText().toString() : "";
    }
}

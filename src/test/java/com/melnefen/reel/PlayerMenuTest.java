package com.melnefen.reel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import android.view.MotionEvent;
import android.view.View;

import androidx.media3.common.Player;
import androidx.preference.PreferenceManager;

import com.google.android.material.slider.Slider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static androidx.media3.ui.AspectRatioFrameLayout.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The player's buttons, menus and sheets. */
public class PlayerMenuTest extends PlayerRig {
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void playlistJumpsToItemAtItsSavedPosition() throws Exception {
        PlayerActivity p = open("a", "b", "c");
        SharedPreferences resume = p.getSharedPreferences("resume", 0);
        resume.edit().putLong("pos:" + p.player.getMediaItemAt(2).mediaId, 900).commit();
        run(300);
        p.findViewById(R.id.btnPlaylist).performClick();
        tap("c");
        run(100);
        assertEquals(2, p.player.getCurrentMediaItemIndex());
        assertTrue(p.player.getCurrentPosition() >= 900);
    }

    @Test
    public void speedFromChipAndSliderIsShownSavedAndRestored() throws Exception {
        PlayerActivity p = open("a");
        p.speedBtn.performClick();
        tap("1.5×");
        run(100);
        assertEquals("1.5×", p.speedBtn.getText().toString());
        p.speedBtn.performClick();
        run(50);
        View s = find(sheet(), v -> v instanceof Slider);
        for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            s.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, a == 0 ? s.getWidth() / 2f : s.getWidth(), s.getHeight() / 2f, 0));
        run(100);
        assertEquals(3f, prefs.getFloat("speed", 0), 0f);
        back();
        row("a").performClick();
        assertEquals(3f, player().player.getPlaybackParameters().speed, 0f);
    }

    @Test
    public void aspectCyclesAndSheetPicksModes() throws Exception {
        PlayerActivity p = open("a");
        p.findViewById(R.id.btnAspect).performClick();
        assertEquals(RESIZE_MODE_ZOOM, p.pv.getResizeMode());
        assertEquals("Crop", p.infoText.getText().toString());
        more(p, "Aspect ratio");
        tap("Stretch");
        assertEquals(RESIZE_MODE_FILL, p.pv.getResizeMode());
        p.findViewById(R.id.btnAspect).performClick();
        assertEquals(RESIZE_MODE_FIT, p.pv.getResizeMode());
    }

    @Test
    public void sleepTimerPausesWhenDue() throws Exception {
        PlayerActivity p = open("a");
        more(p, "Sleep timer");
        tap("30 min");
        more(p, "Sleep timer");
        tap("Off");
        assertEquals(0, p.sleepDeadline);
        more(p, "Sleep timer");
        tap("15 min");
        ShadowLooper.idleMainLooper(14, TimeUnit.MINUTES);
        assertTrue(p.player.getPlayWhenReady());
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertFalse(p.player.getPlayWhenReady());
        assertEquals(0, p.sleepDeadline);
        assertEquals(p.getString(R.string.sleep_done), p.infoText.getText().toString());
    }

    @Test
    public void repeatCyclesAndPausesAtItemEndsOnlyWithoutAutoNext() throws Exception {
        prefs.edit().putBoolean("auto_next", false).commit();
        PlayerActivity p = open("a", "b");
        assertTrue(p.player.getPauseAtEndOfMediaItems());
        more(p, "Repeat");
        assertEquals(Player.REPEAT_MODE_ONE, p.player.getRepeatMode());
        assertFalse(p.player.getPauseAtEndOfMediaItems());
        assertEquals("One", p.infoText.getText().toString());
        run(2500);
        assertFalse(p.isFinishing());
        more(p, "Repeat");
        more(p, "Repeat");
        assertEquals(Player.REPEAT_MODE_OFF, p.player.getRepeatMode());
        assertTrue(p.player.getPauseAtEndOfMediaItems());
    }

    @Test
    public void backgroundPlayDecidesWhetherStopPauses() throws Exception {
        PlayerActivity p = open("a");
        more(p, "Background play");
        assertFalse(prefs.getBoolean("bg_play", true));
        player.pause().stop();
        assertFalse(p.player.getPlayWhenReady());
        player.restart().resume();
        p.player.play();
        more(p, "Background play");
        assertEquals(p.getString(R.string.bg_on), p.infoText.getText().toString());
        player.pause().stop();
        assertTrue(p.player.getPlayWhenReady());
    }

    @Test
    public void lockStylePipShareAndSettings() throws Exception {
        PlayerActivity p = open("a");
        more(p, "Lock-screen controls");
        tap("Simple");
        assertEquals("simple", prefs.getString("lock_controls", null));
        shadowOf(p.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        p.findViewById(R.id.btnPip).performClick();
        assertTrue(p.isInPictureInPictureMode());
        more(p, "Share");
        Intent send = shadowOf(p).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals(p.player.getCurrentMediaItem().localConfiguration.uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        more(p, "Settings");
        assertEquals(SettingsActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
    }
}

package com.melnefen.reel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Opening videos from the library; resume, seen and finished marks, close at the end, error skip. */
public class PlayerPlaybackTest extends PlayerRig {
    @Test
    public void rowTapQueuesShownVideosFromTappedOne() throws Exception {
        trip("a", "b", "c");
        row("b").performClick();
        Intent open = shadowOf(main).peekNextStartedActivity();
        assertEquals(Arrays.asList("a", "b", "c"), open.getStringArrayListExtra("titles"));
        assertEquals(1, open.getIntExtra("index", -1));
        PlayerActivity p = player();
        assertEquals(3, p.player.getMediaItemCount());
        assertEquals(open.getStringArrayListExtra("uris").get(1), p.player.getCurrentMediaItem().mediaId);
        assertEquals("b", ((TextView) p.findViewById(R.id.title)).getText().toString());
        run(500);
        assertTrue(p.player.getCurrentPosition() >= 400);
    }

    @Test
    public void urlFromMenuDialogPlaysIntentData() throws Exception {
        trip("a");
        shadowOf(main).clickMenuItem(R.id.url);
        Uri url = Uri.fromFile(new File(tmp.getRoot(), "Movies/Trip/a.mp4"));
        ((EditText) find(sheet(), v -> v instanceof EditText)).setText(" " + url + " ");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(url, shadowOf(main).peekNextStartedActivity().getData());
        MediaItem item = player().player.getCurrentMediaItem();
        assertEquals(url, item.localConfiguration.uri);
        assertEquals("a.mp4", item.mediaMetadata.title);
        run(300);
        assertTrue(player.get().player.isPlaying());
    }

    @Test
    public void itemSheetPlaysAndPlaysFromStart() throws Exception {
        trip("a", "b");
        row("b").findViewById(R.id.more).performClick();
        tap(main.getString(R.string.play));
        PlayerActivity p = player();
        assertEquals(1, p.player.getCurrentMediaItemIndex());
        String id = p.player.getCurrentMediaItem().mediaId;
        back();
        main.getSharedPreferences("resume", 0).edit().putLong("pos:" + id, 1200).commit();
        row("b").findViewById(R.id.more).performClick();
        tap(main.getString(R.string.play_from_start));
        assertFalse(main.getSharedPreferences("resume", 0).contains("pos:" + id));
        p = player();
        assertEquals(1, p.player.getMediaItemCount());
        assertEquals(id, p.player.getCurrentMediaItem().mediaId);
        assertTrue(p.player.getCurrentPosition() < 500);
    }

    @Test
    public void resumesAtSavedPositionWithChipAndStartsOver() throws Exception {
        trip("a");
        row("a").performClick();
        String id = shadowOf(main).peekNextStartedActivity().getStringArrayListExtra("uris").get(0);
        SharedPreferences resume = main.getSharedPreferences("resume", 0);
        resume.edit().putLong("pos:" + id, 1200).commit();
        PlayerActivity p = player();
        assertTrue(p.player.getCurrentPosition() >= 1200);
        assertTrue(resume.getBoolean("seen:" + id, false));
        assertEquals(View.VISIBLE, p.resumeChip.getVisibility());
        assertTrue(p.resumeChip.getText().toString().contains("0:01"));
        p.resumeChip.performClick();
        run(100);
        assertTrue(p.player.getCurrentPosition() < 500);
        assertEquals(View.GONE, p.resumeChip.getVisibility());
    }

    @Test
    public void savesPositionOnTickAndOnStop() throws Exception {
        PlayerActivity p = open("a");
        String id = p.player.getCurrentMediaItem().mediaId;
        SharedPreferences resume = main.getSharedPreferences("resume", 0);
        run(600);
        p.findViewById(androidx.media3.ui.R.id.exo_play_pause).performClick();
        run(100);
        assertFalse(resume.contains("pos:" + id));
        run(4000);
        assertEquals(p.player.getCurrentPosition(), resume.getLong("pos:" + id, -1), 50);
        assertEquals(2000, resume.getLong("dur:" + id, -1));
        p.player.seekTo(300);
        player.pause().stop();
        assertEquals(300, resume.getLong("pos:" + id, -1));
    }

    @Test
    public void finishesItemsAtTheirEndAndClosesAfterTheLast() throws Exception {
        trip("a", "b");
        row("a").performClick();
        List<String> ids = shadowOf(main).peekNextStartedActivity().getStringArrayListExtra("uris");
        SharedPreferences resume = main.getSharedPreferences("resume", 0);
        resume.edit().putLong("pos:" + ids.get(0), 1500).putLong("pos:" + ids.get(1), 800).commit();
        PlayerActivity p = player();
        run(700);
        assertEquals(1, p.player.getCurrentMediaItemIndex());
        assertFalse(resume.contains("pos:" + ids.get(0)));
        assertTrue(p.player.getCurrentPosition() >= 800);
        run(1500);
        assertEquals(Player.STATE_ENDED, p.player.getPlaybackState());
        assertTrue(p.isFinishing());
        player.pause().stop();
        assertFalse(resume.contains("pos:" + ids.get(1)));
    }

    @Test
    public void errorShowsItsNameAndSkipsToNext() throws Exception {
        PlayerActivity p = open("bad", "a");
        run(300);
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Can't play this file \\(ERROR_CODE_\\w+\\)"));
        assertEquals(1, p.player.getCurrentMediaItemIndex());
        assertTrue(p.player.isPlaying());
    }
}

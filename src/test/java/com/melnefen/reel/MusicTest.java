/*
 * Runs PlaybackService and MainActivity together on samples/media. The tests check the service's
 * session and player, how list taps and sheet entries fill the queue, the mini player,
 * NowPlayingActivity, the sleep timer and the lock-screen controls setting. start must come first:
 * it calls ReelStart.serve, reads the service and its player from PlaybackService.instance, then
 * launches MainActivity. The helpers find clickable views by their exact text in the list or the
 * latest dialog and settle after every click. nowPlaying builds the screen from the intent
 * MainActivity started. endProcess clears the static state the service keeps between tests.
 */
package com.melnefen.reel;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.session.MediaController;
import androidx.media3.session.MediaSession;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import host.ReelStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The music service, the mini player, the now-playing screen and its sheets, from MainActivity's start. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    /**
     * Kept so a test can move the activity's lifecycle on, as the stop check does.
     */
    ActivityController<MainActivity> launch;
    MainActivity main;
    /**
     * Read from PlaybackService.instance right after serve; if it is unset, the player lookup
     * throws a NullPointerException.
     */
    PlaybackService service;
    ExoPlayer player;

    @After
    public void endProcess() {
        PlaybackService.sleepDeadline = 0L; // statics outlive the test; a new process starts with none
        // Media3 keeps live sessions in a static map by id: the next test's service needs the id free.
        if (PlaybackService.instance != null) PlaybackService.instance.onDestroy();
    }

    void start() throws Exception {
        ReelStart.serve(new File("samples/media"));
        service = PlaybackService.instance;
        player = service.player;
        launch = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        main = launch.get();
        ReelStart.settle();
    }

    /** Starts, opens the Music tab's Demo folder and taps the song titled song (if any). */
    void play(String song) throws Exception {
        start();
        ((BottomNavigationView) main.findViewById(R.id.nav)).setSelectedItemId(R.id.nav_music);
        ReelStart.settle();
        click(row("Demo"));
        // With null, the test stops with the Demo folder open.
        if (song != null) click(row(song));
    }

    View row(String text) { return find(main.findViewById(R.id.list), text); }

    /** The clickable view (list row, sheet row) around the text. */
    static View find(View root, String text) {
        View v = label(root, text);
        while (v != null && !v.isClickable()) v = (View) v.getParent();
        return v;
    }

    /**
     * Depth-first search, where the first exact match in child order wins. Unlike the other test
     * class, visibility is not checked here.
     */
    static View label(View v, String text) {
        if (v instanceof TextView) return text.equals(((TextView) v).getText().toString()) ? v : null;
        View hit = null;
        for (int i = 0; hit == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            hit = label(((ViewGroup) v).getChildAt(i), text);
        }
        return hit;
    }

    static View sheetRow(String text) { return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text); }

    static void click(View v) throws Exception {
        v.performClick();
        // Settling after every click lets listener work and player updates land before the next
        // assertion.
        ReelStart.settle();
    }

    NowPlayingActivity nowPlaying() throws Exception {
        // Takes the next started intent off the queue, so each call matches one launch of the
        // screen.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NowPlayingActivity.class.getName(), started.getComponent().getClassName());
        // Built from that very intent, so whatever MainActivity put in it reaches the screen.
        NowPlayingActivity np = Robolectric.buildActivity(NowPlayingActivity.class, started).setup().get();
        ReelStart.settle();
        return np;
    }

    @Test
    public void serviceSessionPlaysSoundOnly() throws Exception {
        start();
        MediaSession session = service.mediaSession;
        // The service's player disables the video track type, so a video plays as sound only.
        assertTrue(player.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_VIDEO));
        assertEquals(NowPlayingActivity.class.getName(),
                shadowOf(session.getSessionActivity()).getSavedIntent().getComponent().getClassName());
        // ThumbnailProvider draws the app icon for bytes it cannot decode
        assertNotNull(session.getBitmapLoader().decodeBitmap(new byte[] {1, 2, 3}).get(5, TimeUnit.SECONDS));
        // The activity's controller is connected through the same service session.
        assertTrue("onGetSession served MainActivity's controller", main.player.isConnected());
    }

    @Test
    public void taskRemovalStopsOnlyAnIdleServiceAndDestroyReleasesAll() throws Exception {
        play("Low Tone");
        // While the player is set to play, removing the task leaves the service running.
        service.onTaskRemoved(null);
        assertFalse("set to play: keeps running", shadowOf(service).isStoppedBySelf());
        player.pause();
        service.onTaskRemoved(null);
        assertTrue("paused: stops itself", shadowOf(service).isStoppedBySelf());
        click(nowPlaying().findViewById(R.id.btnSleep));
        // A 15-minute timer is set so the test can show that onDestroy drops it.
        click(sheetRow("15 min"));
        long deadline = PlaybackService.sleepDeadline;
        service.onDestroy();
        // The looper moves 20 minutes past the set point; the deadline being unchanged shows the
        // timer never fired.
        ShadowLooper.idleMainLooper(20, TimeUnit.MINUTES);
        assertEquals("the timer was dropped, so it never ran", deadline, PlaybackService.sleepDeadline);
        assertTrue(player.isReleased() && service.mediaSession == null && PlaybackService.instance == null);
    }

    @Test
    public void mainActivityConnectsOnStartAndReleasesOnStop() throws Exception {
        start();
        MediaController controller = main.player;
        assertTrue(controller.isConnected());
        assertEquals("empty queue", View.GONE, main.miniPlayer.getVisibility());
        launch.stop();
        ReelStart.settle();
        // Stopping the activity releases its controller and browser and clears both fields.
        assertTrue(main.player == null && main.mediaBrowser == null && !controller.isConnected());
    }

    @Test
    public void tapSongQueuesTheShownSongsFromItAndOpensNowPlaying() throws Exception {
        play("Low Tone");
        // Both songs shown in the list are queued in list order, with the tapped song current at
        // index 1.
        assertEquals(2, player.getMediaItemCount());
        assertEquals("high-tone", player.getMediaItemAt(0).mediaMetadata.title);
        assertEquals(1, player.getCurrentMediaItemIndex());
        MediaItem item = player.getCurrentMediaItem();
        // The media id holds the URI string, and the service turns it back into the item's
        // playback URI.
        assertEquals("the service rebuilt the uri", Uri.parse(item.mediaId), item.localConfiguration.uri);
        assertTrue(player.getPlayWhenReady());
        nowPlaying();
    }

    @Test
    public void playNextInsertsAfterTheCurrentSongAndStartsAnEmptyQueue() throws Exception {
        play(null);
        click(row("Low Tone").findViewById(R.id.more));
        click(sheetRow("Play next"));
        // On an empty queue Play next starts playback with just that song.
        assertEquals(1, player.getMediaItemCount());
        assertTrue(player.getPlayWhenReady());
        // Each entry goes right after the current song at index 0, so the later one lands first.
        // Low Tone is queued first, high-tone goes to index 1, and Low Tone again goes to index 1,
        // which pushes high-tone to index 2.
        for (String song : new String[] {"high-tone", "Low Tone"}) {
            click(row(song).findViewById(R.id.more));
            click(sheetRow("Play next"));
        }
        assertEquals(0, player.getCurrentMediaItemIndex());
        assertEquals("Low Tone", player.getMediaItemAt(1).mediaMetadata.title);
        assertEquals("high-tone", player.getMediaItemAt(2).mediaMetadata.title);
    }

    @Test
    public void audioOnlyPlaysAVideoFolderOrAVideoFromItsSavedPosition() throws Exception {
        start();
        click(row("Holiday").findViewById(R.id.more));
        click(sheetRow("Play audio only"));
        // A folder's Play audio only queues its single video and starts playing.
        assertTrue(player.getMediaItemCount() == 1 && player.getPlayWhenReady());
        click(row("Clips"));
        // The saved-position key is the first displayed video's URI string, the same form the
        // player uses as the media id.
        String key = ((app.media.VideoItem) ((List<?>) main.displayedItems).get(0)).video.getUriString();
        main.getSharedPreferences("resume", 0).edit().putLong("pos:" + key, 700L).apply();
        click(row("countdown").findViewById(R.id.more));
        click(sheetRow("Play audio only"));
        assertEquals(key, player.getCurrentMediaItem().mediaId);
        long at = player.getCurrentPosition();
        // The saved 700 ms plus whatever the player advanced before the reading, bounded below one
        // second.
        assertTrue("resumed at the saved 700 ms", at >= 700L && at < 1000L);
        nowPlaying();
    }

    @Test
    public void miniPlayerShowsAndDrivesTheServiceAndHidesWhenEmpty() throws Exception {
        play("high-tone");
        // The tap queued a NowPlayingActivity intent; it is discarded here so the later
        // nowPlaying() reads the one started by the mini player.
        shadowOf(main).getNextStartedActivity();
        assertEquals(View.VISIBLE, main.miniPlayer.getVisibility());
        assertEquals("high-tone", main.miniTitle.getText().toString());
        assertEquals("blank artist: the folder", "Demo", main.miniSubtitle.getText().toString());
        // The art view is tagged with the media id of the item whose thumbnail it asked for.
        assertEquals(player.getCurrentMediaItem().mediaId, main.miniArt.getTag());
        // At most 200 rounds of 10 ms real sleep plus 10 ms of looper time before the play icon is
        // checked.
        for (int i = 0; i < 200 && !main.player.isPlaying(); i++) { // the player buffers on its own thread
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertEquals(R.drawable.ic_pause, shadowOf(main.miniPlayButton.getDrawable()).getCreatedFromResId());
        click(main.miniPlayButton);
        assertFalse(player.getPlayWhenReady());
        assertEquals(R.drawable.ic_play, shadowOf(main.miniPlayButton.getDrawable()).getCreatedFromResId());
        click(main.miniPlayButton);
        assertTrue(player.getPlayWhenReady());
        click(main.findViewById(R.id.miniNext));
        // After skipping, the mini player shows Low Tone's own artist instead of the folder.
        assertEquals("Low Tone", main.miniTitle.getText().toString());
        assertEquals("Test Band", main.miniSubtitle.getText().toString());
        click(main.miniPlayer);
        nowPlaying();
        player.clearMediaItems(); // another controller (the notification) empties the queue
        ReelStart.settle();
        assertEquals(View.GONE, main.miniPlayer.getVisibility());
    }

    @Test
    public void nowPlayingShowsTheTrackFollowsChangesAndGoesBack() throws Exception {
        play("high-tone");
        NowPlayingActivity np = nowPlaying();
        assertEquals("high-tone", np.titleView.getText().toString());
        // Two values joined with " · "; for Low Tone they are its artist and album.
        assertEquals("Demo · Demo", np.artistView.getText().toString());
        assertEquals("thumbnail asked for the item", np.player.getCurrentMediaItem().mediaId, np.artView.getTag());
        assertSame(np.player, np.controls.getPlayer());
        // The player view's own next control moves the queue, and the title line follows.
        click(np.controls.findViewById(androidx.media3.ui.R.id.exo_next));
        assertEquals("Low Tone", np.titleView.getText().toString());
        assertEquals("Test Band · Demo Tones", np.artistView.getText().toString());
        np.findViewById(R.id.btnBack).performClick();
        assertTrue(np.isFinishing());
    }

    @Test
    public void artComesFromEmbeddedBytesElseThePlaceholder() throws Exception {
        start();
        // Another controller (another app) queues a song whose metadata carries its picture bytes.
        Future<MediaController> other = new MediaController.Builder(main, service.mediaSession.getToken()).buildAsync();
        ReelStart.settle();
        // Artwork bytes carried in the metadata; the test expects them to decode to a bitmap one
        // pixel wide.
        byte[] png = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
        Uri uri = Uri.parse("content://media/external/audio/media/1");
        // The media id and the request metadata carry the same URI, and the artist is a single
        // space.
        other.get().setMediaItem(new MediaItem.Builder().setMediaId(uri.toString())
                .setRequestMetadata(new MediaItem.RequestMetadata.Builder().setMediaUri(uri).build())
                .setMediaMetadata(new MediaMetadata.Builder().setTitle("Cover").setArtist(" ")
                        .setArtworkData(png, MediaMetadata.PICTURE_TYPE_FRONT_COVER).build()).build());
        ReelStart.settle();
        click(main.miniPlayer);
        NowPlayingActivity np = nowPlaying();
        assertEquals(ImageView.ScaleType.CENTER_CROP, np.artView.getScaleType());
        assertEquals(1, ((BitmapDrawable) np.artView.getDrawable()).getBitmap().getWidth());
        assertEquals("blank artist dropped", "", np.artistView.getText().toString());
        player.clearMediaItems();
        ReelStart.settle();
        // Once the queue is empty, the art falls back to the placeholder drawable and the title is
        // cleared.
        assertEquals(R.drawable.art_placeholder, shadowOf(np.artView.getDrawable()).getCreatedFromResId());
        assertEquals("", np.titleView.getText().toString());
    }

    @Test
    public void sleepSheetTicksTheChoiceAndATimedStopPauses() throws Exception {
        play("high-tone");
        NowPlayingActivity np = nowPlaying();
        click(np.findViewById(R.id.btnSleep));
        // The sheet marks the current choice as selected; with no timer set, that is Off.
        assertTrue(sheetRow("Off").isSelected());
        assertFalse(sheetRow("End of track").isSelected());
        for (int m : new int[] {15, 45, 60, 90}) assertNotNull(sheetRow(m + " min"));
        click(sheetRow("30 min"));
        assertEquals("Playback stops in 30 min", ShadowToast.getTextOfLatestToast());
        long left = PlaybackService.sleepDeadline - System.currentTimeMillis();
        assertTrue(left > 29 * 60000L && left <= 30 * 60000L);
        // At 29 minutes play is still on; one more minute reaches the deadline, which pauses
        // playback and resets it to 0.
        ShadowLooper.idleMainLooper(29, TimeUnit.MINUTES);
        assertTrue(player.getPlayWhenReady());
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertFalse(player.getPlayWhenReady());
        assertEquals(0L, PlaybackService.sleepDeadline);
    }

    @Test
    public void endOfTrackReplacesATimerAndPausesOnlyAtAnAutomaticTransition() throws Exception {
        play("high-tone");
        NowPlayingActivity np = nowPlaying();
        click(np.findViewById(R.id.btnSleep));
        click(sheetRow("15 min"));
        click(np.findViewById(R.id.btnSleep));
        click(sheetRow("End of track"));
        // End of track replaces the 15-minute deadline with the value -1.
        assertEquals(-1L, PlaybackService.sleepDeadline);
        click(np.findViewById(R.id.btnSleep));
        assertTrue(sheetRow("End of track").isSelected());
        assertFalse(sheetRow("Off").isSelected());
        click(np.controls.findViewById(androidx.media3.ui.R.id.exo_next));
        click(np.controls.findViewById(androidx.media3.ui.R.id.exo_prev));
        // Skipping next and then back counts as a seek, so play stays on.
        assertTrue("a seek is no end of track", player.getPlayWhenReady());
        // Polls for up to 200 rounds of one looper second each while high-tone plays out.
        for (int i = 0; i < 200 && player.getCurrentMediaItemIndex() == 0; i++) { // high-tone plays to its end
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(1, player.getCurrentMediaItemIndex());
        // The automatic move to index 1 pauses playback and clears the timer.
        assertFalse(player.getPlayWhenReady());
        assertEquals(0L, PlaybackService.sleepDeadline);
    }

    @Test
    public void lockControlsSheetSavesTheSettingsKeyAndSimpleDropsSkipping() throws Exception {
        play("high-tone");
        NowPlayingActivity np = nowPlaying();
        // By default, the lock-screen commands include skipping to the next item.
        assertTrue(PlaybackService.lockScreenCommands(np).contains(Player.COMMAND_SEEK_TO_NEXT));
        click(np.findViewById(R.id.btnLockCtl));
        assertTrue(sheetRow("Full").isSelected());
        click(sheetRow("Simple"));
        assertEquals("simple", PreferenceManager.getDefaultSharedPreferences(np).getString("lock_controls", null));
        assertEquals("Simple", ShadowToast.getTextOfLatestToast());
        click(np.findViewById(R.id.btnLockCtl));
        assertTrue(sheetRow("Simple").isSelected());
        Player.Commands simple = PlaybackService.lockScreenCommands(np);
        assertTrue(simple.contains(Player.COMMAND_PLAY_PAUSE));
        // Simple keeps play/pause but removes skipping both ways.
        assertFalse(simple.contains(Player.COMMAND_SEEK_TO_NEXT) || simple.contains(Player.COMMAND_SEEK_TO_PREVIOUS));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat prefs = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(R.id.settings_box);
        // The settings screen reads the same lock_controls key and shows the value the sheet
        // saved.
        assertEquals("simple", ((ListPreference) prefs.findPreference("lock_controls")).getValue());
    }
}

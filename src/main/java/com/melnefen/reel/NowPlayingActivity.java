/*
 * Shows the track that PlaybackService is playing, with its title, an artist and album line and
 * the artwork, and offers buttons for going back, a sleep timer and the lock-screen control style.
 * onStart asks for a MediaController asynchronously and hands the pending future to
 * ControllerListener on the main thread. onStop detaches the control view, drops the controller
 * and releases the future, so each start and stop pair creates and frees one connection.
 * updateMetadata reads only from the `player` field and does nothing while it is null.
 * setSleepTimer and setLockControls do not use the controller at all: they change
 * PlaybackService's static state and preferences directly.
 */
package com.melnefen.reel;

import android.content.ComponentName;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.session.MediaController;
import androidx.media3.session.SessionToken;
import androidx.media3.ui.PlayerControlView;
import androidx.preference.PreferenceManager;

import com.google.common.util.concurrent.ListenableFuture;

import app.media.NowPlayingMenuClickListener;
import app.media.NowPlayingTrackListener;
import app.media.ResetPlaybackTask;
import app.media.ThumbnailViewLoader;

import events.ControllerListener;
import events.InsetsListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class NowPlayingActivity extends AppCompatActivity {
    public final NowPlayingTrackListener trackListener = new NowPlayingTrackListener(this);
    /**
     * Null until a connection is stored here and again after onStop; updateMetadata checks it
     * before every use.
     */
    public MediaController player;
    /**
     * The connection started by the latest onStart; onStop releases it and sets it to null, so the
     * next onStart always builds a fresh one.
     */
    public ListenableFuture<MediaController> controllerFuture;

    public PlayerControlView controls;

    public TextView titleView;

    public TextView artistView;

    public ImageView artView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is read and applied before super.onCreate and setContentView so it takes
        // effect for the inflated views. A missing or null value counts as "dark", and only
        // "amoled" switches the style; any other value keeps the default theme.
        String theme = PreferenceManager.getDefaultSharedPreferences(this).getString("theme", "dark");
        if (theme == null) {
            theme = "dark";
        }
        if (theme.equals("amoled")) {
            setTheme(R.style.Theme_Reel_Amoled);
        }
        // Draws edge to edge, so the window does not pad for system bars; insets that reach the
        // root view go to InsetsListener instead.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_now_playing);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root), new InsetsListener(18));
        this.controls = findViewById(R.id.controls);
        this.titleView = findViewById(R.id.songTitle);
        this.artistView = findViewById(R.id.songArtist);
        this.artView = findViewById(R.id.art);
        // Clipping to the outline keeps the artwork inside the view's outline shape; the
        // placeholder stays until updateMetadata replaces it.
        this.artView.setClipToOutline(true);
        this.artView.setImageResource(R.drawable.art_placeholder);
        findViewById(R.id.artBox).setClipToOutline(true);
        // All three buttons use the same listener class and differ only by the integer passed to
        // it.
        findViewById(R.id.btnBack).setOnClickListener(new NowPlayingMenuClickListener(this, 0));
        findViewById(R.id.btnSleep).setOnClickListener(new NowPlayingMenuClickListener(this, 1));
        findViewById(R.id.btnLockCtl).setOnClickListener(new NowPlayingMenuClickListener(this, 2));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Builds a controller for PlaybackService asynchronously; the future completes once it is connected
        SessionToken token = new SessionToken(this, new ComponentName(this, PlaybackService.class));
        ListenableFuture<MediaController> future = new MediaController.Builder(this, token).buildAsync();
        this.controllerFuture = future;
        // The listener runs on the main executor, so whatever it does after the connection
        // completes runs on the UI thread.
        future.addListener(new ControllerListener(this, future, 10), ContextCompat.getMainExecutor(this));
    }

    @Override
    public final void onStop() {
        // The control view is detached before the reference is dropped, so it no longer holds the
        // controller. releaseFuture cancels a connection that is still pending and releases a
        // connected controller.
        this.controls.setPlayer(null);
        this.player = null;
        ListenableFuture<MediaController> future = this.controllerFuture;
        if (future != null) {
            MediaController.releaseFuture(future);
        }
        this.controllerFuture = null;
        super.onStop();
    }

    public final void updateMetadata() {
        MediaController controller = this.player;
        if (controller != null) {
            MediaMetadata mediaMetadata = controller.getMediaMetadata();
            CharSequence title = mediaMetadata.title;
            // A track without a title shows empty text rather than keeping the previous title.
            this.titleView.setText(title == null ? "" : title);
            // Artist and album are filtered with isBlank and the survivors are joined with " · "; if
            // only one survives it appears without a separator.
            List parts = ArraysKt.filterNotNull(new CharSequence[]{mediaMetadata.artist, mediaMetadata.albumTitle});
            ArrayList shown = new ArrayList();
            Iterator it = parts.iterator();
            while (it.hasNext()) {
                Object part = it.next();
                if (!StringsKt.isBlank((CharSequence) part)) {
                    shown.add(part);
                }
            }
            // A limit of -1 means nothing is truncated. For example, artist "Foo" and album "Bar"
            // give "Foo · Bar", a blank album gives just "Foo", and when both are missing the text
            // is empty.
            this.artistView.setText(CollectionsKt.joinToString(shown, " · ", "", "", -1, "...", null));
            byte[] artwork = mediaMetadata.artworkData;
            // Artwork embedded in the metadata takes precedence and is center-cropped.
            // decodeByteArray returns null for bytes it cannot decode, which leaves the view with
            // no image.
            if (artwork != null) {
                this.artView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                this.artView.setImageBitmap(BitmapFactory.decodeByteArray(artwork, 0, artwork.length));
            } else {
                MediaItem currentMediaItem = controller.getCurrentMediaItem();
                String mediaId = null;
                if (currentMediaItem != null) {
                    mediaId = currentMediaItem.mediaId;
                }
                // Without embedded art, the media id is parsed as a URI and ThumbnailViewLoader
                // loads it into the view, with the placeholder resource passed along. With no
                // current item or id, the placeholder is set directly.
                if (mediaId != null) {
                    Uri uri = Uri.parse(mediaId);
                    ThumbnailViewLoader.loadInto(this.artView, uri, 0L, false, R.drawable.art_placeholder, null);
                } else {
                    this.artView.setImageResource(R.drawable.art_placeholder);
                }
                // Only a CENTER scale type is changed to FIT_CENTER. Any other type is kept,
                // including CENTER_CROP left over from earlier embedded art.
                if (this.artView.getDrawable() != null) {
                    if (this.artView.getScaleType() == ImageView.ScaleType.CENTER) {
                        this.artView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                }
            }
        }
    }

    /** Positive minutes start a timer, a negative value stops at the end of the current track, 0 cancels. */
    public final void setSleepTimer(int minutes) {
        // Every callback pending on the shared main handler is removed and sleepListener is
        // detached first. This cancels an earlier timer of either kind before a new one is set. It
        // also clears anything else posted to that handler.
        Handler handler = PlaybackService.mainHandler;
        handler.removeCallbacksAndMessages(null);
        PlaybackService playbackService = PlaybackService.instance;
        if (playbackService != null) {
            ExoPlayer servicePlayer = playbackService.player;
            if (servicePlayer != null) {
                servicePlayer.removeListener(PlaybackService.sleepListener);
            }
        }
        if (minutes > 0) {
            // The arithmetic is done in long. For example, 30 minutes sets the deadline 1,800,000
            // ms from now and posts ResetPlaybackTask with the same delay.
            PlaybackService.sleepDeadline = System.currentTimeMillis() + (minutes * 60000L);
            handler.postDelayed(new ResetPlaybackTask(0), minutes * 60000L);
        } else if (minutes < 0) {
            // "End of track" sets the deadline to -1 and attaches sleepListener to the service's
            // player. If no service or player exists, only the deadline changes.
            PlaybackService.sleepDeadline = -1L;
            PlaybackService playbackService2 = PlaybackService.instance;
            if (playbackService2 != null) {
                ExoPlayer servicePlayer = playbackService2.player;
                if (servicePlayer != null) {
                    servicePlayer.addListener(PlaybackService.sleepListener);
                }
            }
        } else {
            PlaybackService.sleepDeadline = 0L;
        }
        // The message follows the sign: 0 gives the cancelled text, a positive value gives
        // sleep_in with the minute count, and a negative value gives the end-of-track text.
        String message = minutes == 0 ? getString(R.string.sleep_cancelled) : minutes >= 0 ? getString(R.string.sleep_in, Integer.valueOf(minutes)) : getString(R.string.end_of_track);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public final void setLockControls(boolean simple) {
        // apply() updates the in-memory preferences at once. applyLockControls then reads the new
        // value through lockScreenCommands even though the disk write has not finished.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("lock_controls", simple ? "simple" : "full").apply();
        PlaybackService.applyLockControls(this);
        Toast.makeText(this, simple ? R.string.lock_simple : R.string.lock_full, Toast.LENGTH_SHORT).show();
    }
}

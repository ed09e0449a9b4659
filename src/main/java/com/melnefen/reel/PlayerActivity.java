/*
 * Full-screen video player screen. onCreate builds the queue from the intent and starts playback.
 * Taps on controller buttons go to PlayerMenuListener instances, and swipes come back from
 * GestureLayout into handleGesture, which seeks, sets brightness, or sets volume and boost while
 * it shows the info overlay. All timed work (hiding overlays, the sleep timer, the 4 s
 * resume-position tick and the delayed cue queue) is posted to one main-thread handler, usually
 * after removeCallbacks so only one copy waits. Subtitles are drawn in the activity's own
 * SubtitleView, fed from pendingCues at the delay that setSubtitleDelay and cueDelay decide.
 */
package com.melnefen.reel;

import android.app.PictureInPictureParams;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Rational;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.session.MediaSession;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;
import androidx.preference.PreferenceManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.slider.Slider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import app.media.ControlsVisibilityCheck;
import app.media.ExternalSubtitle;
import app.media.GestureListener;
import app.media.HideViewRunnable;
import app.media.PlaybackSpeedTask;
import app.media.PlayerListener;
import app.media.PlayerMenuAction;
import app.media.PlayerMenuListener;
import app.media.PlayerPollTask;
import app.media.ScrubPreviewController;
import app.media.SeekTimeListener;
import app.media.SubtitleLoader;
import app.media.SubtitlePatterns;
import app.media.SubtitleTimeShifter;
import app.media.ThumbnailExtractTask;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArrayDeque;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import util.FormatUtils;

/**
 * The video player. It owns the ExoPlayer, the PlayerView and the overlays, and joins the player
 * helpers of app.media: the player listener, the menu buttons, the gesture layout, the delayed
 * subtitle queue, the scrub preview and the screenshot tasks.
 */
public final class PlayerActivity extends AppCompatActivity implements GestureListener {

    // ── Statics ─────────────────────────────────────────────────
    /** Speed presets. Each is a whole number of speed-slider steps (0.05) above the first. */
    public static final float[] SPEEDS = {0.25f, 0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f, 2.5f, 3.0f};
    /**
     * Step of the speed sheet's slider; showSpeedSheet rounds the current speed onto this grid,
     * counted from SPEEDS[0], before it sets the slider.
     */
    static final float SPEED_STEP = 0.05f;

    // ── Core ────────────────────────────────────────────────────
    public ExoPlayer player;
    public PlayerView pv;
    /** Own subtitle overlay; the PlayerView's one is hidden so delayed cues are not shown twice. */
    public SubtitleView subs;
    /**
     * Main-looper handler that every runnable here is posted to; onDestroy clears it with
     * removeCallbacksAndMessages(null).
     */
    public Handler handler;
    /**
     * Default shared preferences for settings; resume positions are kept in a separate private
     * file named resume.
     */
    public SharedPreferences prefs;
    public GestureLayout gestureLayout;
    public DefaultTimeBar timeBar;
    public View scrubPreview;
    public ScrubPreviewController scrubController;
    /**
     * Null until connectService builds it; onDestroy releases it before the player.
     */
    public MediaSession session;
    /**
     * Created by applyVolumeBoost only once a boost above zero is asked for, and released in
     * onDestroy.
     */
    public LoudnessEnhancer loudness;

    // ── Views ───────────────────────────────────────────────────
    public View info;
    public ImageView infoIcon;
    public TextView infoText;
    public ProgressBar infoBar;
    public View unlockBtn;
    public TextView resumeChip;
    public View topBar;
    public View bottomBar;
    public TextView titleView;
    public TextView speedBtn;

    // ── Runnables ───────────────────────────────────────────────
    public HideViewRunnable hideInfoTask;
    /**
     * The four HideViewRunnable instances differ only by mode (0 to 3), set in onCreate; each is
     * cancelled before it is posted again.
     */
    public HideViewRunnable hideUnlockTask;
    public HideViewRunnable hideChipTask;
    public HideViewRunnable sleepTask;
    /**
     * Mode 0 drains pendingCues and stops rescheduling itself once the queue is empty, so
     * setSubtitleDelay posts it again after changing the queue.
     */
    public PlayerPollTask cueRunnable;
    /**
     * Mode 1 calls tick and posts itself again every 4 s; onStart adds it and onStop removes it.
     */
    public PlayerPollTask tickRunnable;

    // ── Gesture state ───────────────────────────────────────────
    public long seekOrigin;
    /** -1 while a seek gesture has chosen no target. */
    public long seekTarget = -1L;
    /**
     * Last position actually sent to the player during a seek swipe. -1 means none yet, so the
     * first update always seeks.
     */
    public long lastSeekSent = -1L;
    /** Whether playback was running when the seek gesture began. */
    public boolean pendingRestore;
    /**
     * Window brightness (0 to 1) that a brightness swipe's fraction is added to.
     */
    public float baseBrightness;
    /**
     * Volume level in stream steps, on handleGesture's scale from 0 to twice the maximum, that a
     * volume swipe starts from.
     */
    public float baseVolume;
    /** Share of the maximum volume added above it (0..1). */
    public float volumeBoost;
    /**
     * Scale that updateVideoLayout applies to the content frame on both axes; 1.0 is unscaled.
     */
    public float zoom = 1.0f;
    public float baseZoom = 1.0f;
    /**
     * Resolved on the first getValue, through the initializer set in onCreate.
     */
    public Lazy<AudioManager> audioManager;

    // ── Aspect ──────────────────────────────────────────────────
    /** Index into resizeModes and aspectNames. */
    public int resizeMode;
    /**
     * The order must match aspectNames, because setAspect uses one index for both.
     */
    public final int[] resizeModes = {
            AspectRatioFrameLayout.RESIZE_MODE_FIT,
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM,
            AspectRatioFrameLayout.RESIZE_MODE_FILL};
    /**
     * Also lazy; setAspect reads it for the overlay text.
     */
    public Lazy<String[]> aspectNames;

    // ── Timers and artwork ──────────────────────────────────────
    /** Sleep-timer end in epoch ms; 0 means off. */
    public long sleepDeadline;
    public byte[] subtitleBytes;
    public String lastMediaId;

    // ── Subtitles ───────────────────────────────────────────────
    /** Subtitle delay in ms. */
    public long subtitleDelay;
    public long embeddedSubDelay;
    public long audioDelayMs;
    /** Cues waiting for their due position (current position plus the delay when they arrived). */
    public final ArrayDeque<Pair<Long, List<Cue>>> pendingCues = new ArrayDeque<>();
    /** External subtitle files loaded per media id. */
    public final HashMap<String, List<ExternalSubtitle>> subtitleTracks = new HashMap<>();

    // ── Orientation ─────────────────────────────────────────────
    public boolean orientationApplied;
    /** Set by a manual rotate; stops the orientation chosen from the video size. */
    public boolean orientationLocked;

    /**
     * Registered with the OpenDocument contract: launching it with an array of MIME types opens
     * the document picker, and the chosen uri goes to a SubtitleLoader.
     */
    public ActivityResultLauncher<String[]> permissionLauncher;

    // ── Lifecycle ───────────────────────────────────────────────

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As on every screen, the amoled theme is set before super.onCreate; its sheets and dialogs follow it.
        if ("amoled".equals(PreferenceManager.getDefaultSharedPreferences(this).getString("theme", "dark"))) {
            setTheme(R.style.Theme_Reel_Amoled);
        }
        super.onCreate(savedInstanceState);
        // 1. Window: fullscreen and immersive, drawn into the cutout.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        // Content is drawn under the bars. They stay hidden until a swipe brings them back for a
        // moment, and the insets listener set later keeps the control bars clear of them.
        WindowInsetsControllerCompat bars = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        bars.hide(WindowInsetsCompat.Type.systemBars());
        bars.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // SHORT_EDGES lets the video extend into a cutout on the short edges of the screen.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        setContentView(R.layout.activity_player);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // prefs and handler are set here because doubleTapSeconds and every runnable posted later
        // depend on them.
        handler = new Handler(Looper.getMainLooper());
        // The saved level is restored only when keep_brightness is on and a value is stored;
        // otherwise the window keeps the system brightness.
        if (prefs.getBoolean("keep_brightness", false) && prefs.contains("brightness")) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = prefs.getFloat("brightness", -1f);
            getWindow().setAttributes(lp);
        }

        // 2. Player: the seek increments are the double-tap step the overlay shows.
        long stepMs = doubleTapSeconds() * 1000L;
        player = new ExoPlayer.Builder(this)
                .setSeekBackIncrementMs(stepMs)
                .setSeekForwardIncrementMs(stepMs)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(C.USAGE_MEDIA)
                        .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                        .build(), true)
                .setHandleAudioBecomingNoisy(true)
                .build();
        player.addListener(new PlayerListener(this));
        // A new player has repeat off, so this equals !auto_next here: with auto_next off,
        // playback pauses at the end of each item instead of moving on.
        player.setPauseAtEndOfMediaItems(!prefs.getBoolean("auto_next", true) && player.getRepeatMode() == Player.REPEAT_MODE_OFF);

        // Runnables and lazy values.
        hideInfoTask = new HideViewRunnable(this, 0);
        hideUnlockTask = new HideViewRunnable(this, 1);
        hideChipTask = new HideViewRunnable(this, 2);
        sleepTask = new HideViewRunnable(this, 3);
        // Both PlayerPollTask instances are kept in fields, so removeCallbacks can later find the
        // same object.
        cueRunnable = new PlayerPollTask(this, 0);
        tickRunnable = new PlayerPollTask(this, 1);
        audioManager = (Lazy) LazyKt.lazy(new PlayerMenuAction(this, 7));
        aspectNames = (Lazy) LazyKt.lazy(new PlayerMenuAction(this, 15));

        // 3. Views.
        gestureLayout = findViewById(R.id.playerRoot);
        pv = findViewById(R.id.pv);
        pv.setPlayer(player);
        SubtitleView own = pv.getSubtitleView();
        if (own != null) own.setVisibility(View.GONE);
        // resizeMode is 0 here, so playback starts in fit mode.
        pv.setResizeMode(resizeModes[resizeMode]);
        subs = findViewById(R.id.subs);
        // Needs subs, found on the line above, and prefs, which are already loaded.
        applySubtitleStyle();
        info = findViewById(R.id.info);
        infoIcon = findViewById(R.id.infoIcon);
        infoText = findViewById(R.id.infoText);
        infoBar = findViewById(R.id.infoBar);
        unlockBtn = findViewById(R.id.unlockBtn);
        resumeChip = findViewById(R.id.resumeChip);
        // These views belong to the controller layout inside the PlayerView, so they are looked up
        // through pv.
        topBar = pv.findViewById(R.id.topBar);
        bottomBar = pv.findViewById(R.id.bottomBar);
        titleView = pv.findViewById(R.id.title);
        speedBtn = pv.findViewById(R.id.btnSpeed);
        timeBar = pv.findViewById(R.id.exo_progress);
        scrubPreview = findViewById(R.id.scrubPreview);

        // 4. Gestures; the control bars keep their touches while they show.
        gestureLayout.setListener(this);
        gestureLayout.setBlocker(new ControlsVisibilityCheck(this));

        // 5. Buttons.
        pv.findViewById(R.id.btnRotate).setOnClickListener(new PlayerMenuListener(this, 0));
        pv.findViewById(R.id.btnPlaylist).setOnClickListener(new PlayerMenuListener(this, 1));
        pv.findViewById(R.id.btnPip).setOnClickListener(new PlayerMenuListener(this, 2));
        pv.findViewById(R.id.btnScreenshot).setOnClickListener(new PlayerMenuListener(this, 3));
        pv.findViewById(R.id.btnAspect).setOnClickListener(new PlayerMenuListener(this, 4));
        speedBtn.setOnClickListener(new PlayerMenuListener(this, 5));
        pv.findViewById(R.id.btnLockFull).setOnClickListener(new PlayerMenuListener(this, 6));
        resumeChip.setOnClickListener(new PlayerMenuListener(this, 7));
        pv.findViewById(R.id.btnBack).setOnClickListener(new PlayerMenuListener(this, 8));
        pv.findViewById(R.id.btnAudio).setOnClickListener(new PlayerMenuListener(this, 9));
        pv.findViewById(R.id.btnSubtitles).setOnClickListener(new PlayerMenuListener(this, 10));
        pv.findViewById(R.id.btnMore).setOnClickListener(new PlayerMenuListener(this, 11));
        pv.findViewById(R.id.btnLockSimple).setOnClickListener(new PlayerMenuListener(this, 12));
        // Lock and unlock are direct lambdas, unlike the numbered PlayerMenuListener actions
        // above.
        pv.findViewById(R.id.btnLock).setOnClickListener(v -> lock());
        unlockBtn.setOnClickListener(v -> unlock());
        // The listener shows the speed on btnSpeed, so the saved one is applied once the views are there.
        player.setPlaybackSpeed(prefs.getFloat("speed", 1f));
        onSpeedChanged();

        // 6. Scrub preview over the time bar.
        scrubController = new ScrubPreviewController(this, scrubPreview, timeBar,
                (Function0) new PlayerMenuAction(this, 0), (Function0) new PlayerMenuAction(this, 1));

        // 7. Insets on the bars, and the subtitle-file picker.
        ViewCompat.setOnApplyWindowInsetsListener(gestureLayout, new SubtitleLoader(this));
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(), new SubtitleLoader(this));
        // bg_play defaults to on, so a media session exists from the start unless the user turned
        // it off.
        if (prefs.getBoolean("bg_play", true)) connectService();

        // 8. The queue: "uris"/"titles"/"index" from the library, else the intent's data.
        ArrayList<String> uris = getIntent().getStringArrayListExtra("uris");
        ArrayList<String> titles = getIntent().getStringArrayListExtra("titles");
        int index = getIntent().getIntExtra("index", 0);
        // Without the extra, the queue holds at most one item, the intent's data uri; with
        // neither, it stays empty.
        if (uris == null) {
            uris = new ArrayList<>();
            Uri data = getIntent().getData();
            if (data != null) uris.add(data.toString());
        }
        ArrayList<MediaItem> items = new ArrayList<>();
        for (int i = 0; i < uris.size(); i++) {
            String uri = uris.get(i);
            // titles may be shorter than uris; a missing or null title falls back to
            // queryDisplayName.
            String title = titles != null && i < titles.size() ? titles.get(i) : null;
            if (title == null) title = queryDisplayName(Uri.parse(uri));
            items.add(new MediaItem.Builder()
                    .setUri(uri)
                    .setMediaId(uri)
                    .setMediaMetadata(new MediaMetadata.Builder().setTitle(title).build())
                    .build());
        }
        // With nothing to play, the activity closes before any index is used.
        if (items.isEmpty()) {
            finish();
            return;
        }
        // Clamped into range: with three items, an index of 7 becomes 2 and −1 becomes 0.
        index = Math.max(0, Math.min(index, items.size() - 1));
        String firstId = items.get(index).mediaId;
        // setMediaItems reports PLAYLIST_CHANGED, for which PlayerListener makes no resume seek.
        long start = prefs.getBoolean("resume", true) ? getSharedPreferences("resume", MODE_PRIVATE).getLong("pos:" + firstId, 0L) : 0L;
        player.setMediaItems(items, index, start);
        player.prepare();
        player.play();
        // The chip shows only when a saved position above zero was used.
        if (start > 0) onResumeSeek(start);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Removing first keeps a single pending tick even when onStart runs again without a
        // matching onStop.
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, 4000L);
        pv.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saved before the tick is removed, so leaving the screen always records the latest
        // position.
        saveResumePosition();
        handler.removeCallbacks(tickRunnable);
        pv.onPause();
        // With background play on, the player keeps going; the media session stays connected.
        if (!isInPictureInPictureMode() && !prefs.getBoolean("bg_play", true)) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Release order: pending handler work and queued cues are cleared first, so no runnable
        // touches the player after release. Then the preview, the session and the loudness effect
        // are released, and the player last.
        if (player != null) {
            saveResumePosition();
            handler.removeCallbacksAndMessages(null);
            pendingCues.clear();
            if (scrubController != null) scrubController.release();
            if (session != null) {
                session.release();
                session = null;
            }
            if (loudness != null) {
                loudness.release();
                loudness = null;
            }
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean inPip, Configuration newConfig) {
        super.onPictureInPictureModeChanged(inPip, newConfig);
        // Controls come back on leaving PiP only if the screen is not locked; gestures depend on
        // PiP alone.
        pv.setUseController(!inPip && !gestureLayout.getLocked());
        gestureLayout.setGesturesEnabled(!inPip);
        if (inPip) {
            // Overlays are hidden at once, so the small window shows only the video.
            pv.hideController();
            info.setVisibility(View.GONE);
            resumeChip.setVisibility(View.GONE);
            unlockBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // From Android 12 the PiP params enter automatically while playing (buildPipParams).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && player.isPlaying()) enterPip();
    }

    // ── Gestures and overlays ───────────────────────────────────

    @Override
    public void handleGesture(int mode, float fraction) {
        switch (mode) {
            case 1: {
                // A full-width swipe moves 120 s.
                long duration = player.getDuration();
                // Example: origin 60000 ms and fraction 0.25 give 60000 + 30000 = 90000 ms; a
                // negative fraction moves back.
                long target = seekOrigin + (long) (fraction * 120_000f);
                // An unknown or zero duration skips the upper clamp; the lower clamp keeps the
                // target at 0 or more.
                if (duration != C.TIME_UNSET && duration > 0) target = Math.min(target, duration);
                target = Math.max(0L, target);
                seekTarget = target;
                // Limits real seeks: the player only gets positions at least 500 ms apart, while
                // seekTarget always holds the latest one.
                if (lastSeekSent < 0 || Math.abs(target - lastSeekSent) >= 500L) {
                    player.seekTo(target);
                    lastSeekSent = target;
                }
                // Integer division truncates toward zero, so −1500 ms shows as −1s.
                long diff = (target - seekOrigin) / 1000L;
                String text = FormatUtils.formatDuration(target) + "  (" + (diff < 0 ? "−" : "+") + Math.abs(diff) + "s)";
                // Example: 90000 of 600000 ms gives 15 percent; target is a long, so the
                // multiplication by 100 does not overflow.
                int progress = duration > 0 ? (int) (target * 100 / duration) : 0;
                showInfo(R.drawable.exo_styled_controls_simple_fastforward, progress, text);
                // The fast-forward icon is mirrored for a backward seek.
                infoIcon.setScaleX(target < seekOrigin ? -1.0f : 1.0f);
                return;
            }
            case 2: {
                // Example: base 0.5 and fraction 0.3 give 0.8, shown as 80%; the result always
                // stays between 0.01 and 1.
                float brightness = Math.max(0.01f, Math.min(1.0f, baseBrightness + fraction));
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.screenBrightness = brightness;
                getWindow().setAttributes(lp);
                int pct = Math.round(brightness * 100);
                showInfo(R.drawable.ic_brightness, pct, pct + "%");
                return;
            }
            case 3: {
                // The scale runs from 0 to twice the maximum; the part above the maximum is boost.
                AudioManager am = audioManager.getValue();
                int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // A zero maximum would divide by zero below, so nothing happens.
                if (max <= 0) return;
                // Example with max 15: base 12 and fraction 0.5 give 19.5. The stream is set to
                // min(15, 20) = 15, the boost is (19.5 − 15) / 15 = 0.3, the text reads 130% and
                // the bar shows 65.
                float level = Math.max(0f, Math.min(2f * max, baseVolume + fraction * max));
                int stream = Math.min(max, Math.round(level));
                am.setStreamVolume(AudioManager.STREAM_MUSIC, stream, 0);
                volumeBoost = Math.max(0f, level - max) / max;
                applyVolumeBoost();
                int pct = Math.round(level * 100f / max);
                // The bar's 0–100 spans the whole scale from 0 to twice the maximum, so a full bar
                // means full boost.
                showInfo(R.drawable.ic_volume, Math.round(level * 50f / max), pct + "%");
                return;
            }
            default:
        }
    }

    /** Raises the loudness above the maximum volume by volumeBoost (up to +10 dB). */
    void applyVolumeBoost() {
        // setTargetGain takes millibels, so a boost of 0.3 gives 300 mB, that is 3 dB. The effect
        // is only built for a positive boost; once built, a boost of 0 disables it instead of
        // releasing it.
        try {
            if (loudness == null) {
                if (volumeBoost <= 0f) return;
                loudness = new LoudnessEnhancer(player.getAudioSessionId());
            }
            loudness.setTargetGain(Math.round(volumeBoost * 1000f));
            loudness.setEnabled(volumeBoost > 0f);
        } catch (RuntimeException e) {
            // The audio effect is not available on this device or session.
            loudness = null;
        }
    }

    /** Shows the info overlay with a bar; GestureLayout hides it after the gesture ends. */
    public void showInfo(int iconRes, int progress, String text) {
        // Cancels a pending hide left by showOverlay, so the gesture overlay is not removed in the
        // middle of a swipe.
        handler.removeCallbacks(hideInfoTask);
        infoIcon.setImageResource(iconRes);
        infoBar.setVisibility(View.VISIBLE);
        // progress is clamped to the bar's 0–100 range.
        infoBar.setProgress(Math.max(0, Math.min(100, progress)));
        infoText.setText(text);
        info.setVisibility(View.VISIBLE);
    }

    /** Shows the info overlay with a message and no bar, hidden after a moment. */
    public void showOverlay(String text, int iconRes) {
        handler.removeCallbacks(hideInfoTask);
        infoIcon.setImageResource(iconRes);
        infoIcon.setScaleX(1.0f);
        infoBar.setVisibility(View.GONE);
        infoText.setText(text);
        info.setVisibility(View.VISIBLE);
        // Shows for 1.2 s unless a later showOverlay or showInfo cancels this hide first.
        handler.postDelayed(hideInfoTask, 1200L);
    }

    // ── Screen lock ─────────────────────────────────────────────

    /** Locks the screen: no gestures and no controls; a touch shows the unlock button. */
    public void lock() {
        gestureLayout.setLocked(true);
        pv.hideController();
        pv.setUseController(false);
        unlockBtn.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideUnlockTask);
        // The unlock button disappears after 2.5 s.
        handler.postDelayed(hideUnlockTask, 2500L);
    }

    /**
     * Reverses lock: gestures and the controller come back, and the controller shows at once.
     */
    public void unlock() {
        gestureLayout.setLocked(false);
        handler.removeCallbacks(hideUnlockTask);
        unlockBtn.setVisibility(View.GONE);
        pv.setUseController(true);
        pv.showController();
    }

    // ── Item lifecycle ──────────────────────────────────────────

    /** Re-applies the resize mode and the zoom after an item or size change. */
    public void updateVideoLayout() {
        pv.setResizeMode(resizeModes[resizeMode]);
        View content = pv.findViewById(R.id.exo_content_frame);
        // The null check lets a controller layout without a content frame keep only the resize
        // mode; the scale uses the view's pivot, which is its center unless set otherwise.
        if (content != null) {
            content.setScaleX(zoom);
            content.setScaleY(zoom);
        }
    }

    /**
     * Only the title is taken from the item; a null title clears the text.
     */
    public void bindMediaItem(MediaItem item) {
        CharSequence title = item.mediaMetadata.title;
        titleView.setText(title != null ? title : "");
    }

    /** Shows the "resumed" chip; tapping it starts over. */
    public void onResumeSeek(long pos) {
        // pos is formatted into the resumed_at string, and the chip hides after 5 s.
        resumeChip.setText(getString(R.string.resumed_at, FormatUtils.formatDuration(pos)));
        resumeChip.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideChipTask);
        handler.postDelayed(hideChipTask, 5000L);
    }

    /** Stores "pos:" and "dur:" of the current item in the "resume" file. */
    public void saveResumePosition() {
        if (player == null) return;
        MediaItem item = player.getCurrentMediaItem();
        // An ended item was marked finished; its position must not come back.
        if (item == null || player.getPlaybackState() == Player.STATE_ENDED) return;
        SharedPreferences.Editor editor = getSharedPreferences("resume", MODE_PRIVATE).edit();
        long duration = player.getDuration();
        // Duration is stored only when known and positive, so an earlier good value is not
        // overwritten by an unknown one.
        if (duration != C.TIME_UNSET && duration > 0) editor.putLong("dur:" + item.mediaId, duration);
        editor.putLong("pos:" + item.mediaId, player.getCurrentPosition());
        // apply writes asynchronously, so this call does not block the main thread on disk.
        editor.apply();
    }

    /** Runs every 4 s while started. */
    public void tick() {
        saveResumePosition();
    }

    public void onSpeedChanged() {
        // The speed is read back from the player, so the label matches what ExoPlayer actually
        // holds.
        speedBtn.setText(formatSpeed(player.getPlaybackParameters().speed));
    }

    // ── Picture-in-picture ──────────────────────────────────────

    public PictureInPictureParams buildPipParams() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return null;
        PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder();
        VideoSize videoSize = player.getVideoSize();
        // With no video size yet, the builder gets no aspect ratio.
        if (videoSize.width > 0 && videoSize.height > 0) {
            // PiP accepts ratios between 1:2.39 and 2.39:1.
            float ratio = videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height;
            ratio = Math.max(1f / 2.39f, Math.min(2.39f, ratio));
            builder.setAspectRatio(new Rational(Math.round(ratio * 1000), 1000));
        }
        // Auto-enter follows the playing state at the moment the params are built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) builder.setAutoEnterEnabled(player.isPlaying());
        return builder.build();
    }

    public void enterPip() {
        // Does nothing below Android 8 or on devices without PiP.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) return;
        PictureInPictureParams params = buildPipParams();
        enterPictureInPictureMode(params != null ? params : new PictureInPictureParams.Builder().build());
    }

    // ── Screenshots ─────────────────────────────────────────────

    public void takeScreenshot() {
        MediaItem item = player.getCurrentMediaItem();
        Uri uri = item != null && item.localConfiguration != null ? item.localConfiguration.uri : null;
        String base = uri != null ? queryDisplayName(uri) : getString(R.string.app_name);
        // dot > 0 keeps a name that starts with a dot whole instead of emptying it.
        int dot = base.lastIndexOf('.');
        if (dot > 0) base = base.substring(0, dot);
        // Example: Holiday Clip.mp4 becomes Holiday_Clip, followed by an underscore, a
        // yyyyMMdd_HHmmss stamp in US digits and .jpg.
        String name = base.replaceAll("[^A-Za-z0-9._-]", "_") + "_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        // The position is read now on the main thread; the frame extraction runs on a new thread
        // and is given this activity.
        new Thread(new ThumbnailExtractTask(uri, this, name, player.getCurrentPosition())).start();
    }

    /** Saves a frame as a JPEG in Pictures/<app name>. Runs off the main thread. */
    public boolean saveBitmap(Bitmap bitmap, String name) {
        if (bitmap == null) return false;
        String folder = Environment.DIRECTORY_PICTURES + "/" + getString(R.string.app_name);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
                // IS_PENDING 1 keeps the new entry hidden from other apps until it is fully
                // written; the update below clears it.
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                Uri target = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
                if (target == null) return false;
                boolean ok;
                try (OutputStream out = resolver.openOutputStream(target)) {
                    ok = out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                }
                // A failed compress or a missing stream deletes the half-made entry, so no empty
                // image remains.
                if (!ok) {
                    resolver.delete(target, null, null);
                    return false;
                }
                ContentValues done = new ContentValues();
                done.put(MediaStore.MediaColumns.IS_PENDING, 0);
                resolver.update(target, done, null, null);
                return true;
            }
            // Before Android 10, the file is written straight into the public Pictures folder and
            // then passed to the media scanner.
            File dir = Environment.getExternalStoragePublicDirectory(folder);
            if (!dir.isDirectory() && !dir.mkdirs()) return false;
            File file = new File(dir, name);
            boolean ok;
            try (FileOutputStream out = new FileOutputStream(file)) {
                ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            if (ok) MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
            return ok;
        } catch (Exception e) {
            return false;
        }
    }

    public void showScreenshotResult(boolean ok) {
        // One overlay serves both outcomes; only the text differs.
        showOverlay(getString(ok ? R.string.screenshot_saved : R.string.screenshot_failed), R.drawable.ic_camera);
    }

    // ── Sheets and settings ─────────────────────────────────────

    public void setAspect(int index) {
        // index must be 0 to 2, the range that resizeModes and aspectNames share.
        resizeMode = index;
        pv.setResizeMode(resizeModes[index]);
        showOverlay(aspectNames.getValue()[index], R.drawable.ic_aspect);
    }

    public void showSpeedSheet() {
        BottomSheetDialog dlg = new BottomSheetDialog(this);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(0, FormatUtils.dp(this, 8), 0, FormatUtils.dp(this, 16));
        TextView header = new TextView(this);
        header.setText(R.string.speed);
        header.setTextSize(18f);
        header.setTextColor(ContextCompat.getColor(this, R.color.ink));
        header.getPaint().setFakeBoldText(true);
        header.setPadding(FormatUtils.dp(this, 24), FormatUtils.dp(this, 12), FormatUtils.dp(this, 24), FormatUtils.dp(this, 10));
        float speed = player.getPlaybackParameters().speed;
        TextView label = new TextView(this);
        label.setTextSize(30f);
        label.setTextColor(ContextCompat.getColor(this, R.color.ink));
        label.getPaint().setFakeBoldText(true);
        label.setGravity(android.view.Gravity.CENTER);
        label.setText(formatSpeed(speed));
        Slider slider = new Slider(this);
        slider.setValueFrom(SPEEDS[0]);
        slider.setValueTo(SPEEDS[SPEEDS.length - 1]);
        slider.setStepSize(SPEED_STEP);
        // The slider only accepts values on its steps.
        float clamped = Math.max(SPEEDS[0], Math.min(SPEEDS[SPEEDS.length - 1], speed));
        // Example: a speed of 1.33 gives (1.33 − 0.25) / 0.05 = 21.6, rounded to 22 steps, so the
        // slider shows 1.35.
        slider.setValue(SPEEDS[0] + Math.round((clamped - SPEEDS[0]) / SPEED_STEP) * SPEED_STEP);
        slider.setPadding(FormatUtils.dp(this, 16), 0, FormatUtils.dp(this, 16), 0);
        slider.addOnChangeListener(new SeekTimeListener(label, this));
        ArrayList<String> labels = new ArrayList<>();
        int selected = -1;
        for (int i = 0; i < SPEEDS.length; i++) {
            labels.add(formatSpeed(SPEEDS[i]));
            // A chip is pre-checked only when the speed is within 0.001 of a preset, so 1.33
            // leaves every chip unchecked.
            if (Math.abs(SPEEDS[i] - speed) < 0.001f) selected = i;
        }
        View chips = buildChipGroup(labels, selected, new PlaybackSpeedTask(this, slider, label));
        box.addView(header);
        box.addView(label);
        box.addView(slider);
        box.addView(chips);
        dlg.setContentView(box);
        // Opens fully expanded, and dragging down closes it without stopping half open.
        dlg.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        dlg.getBehavior().setSkipCollapsed(true);
        dlg.show();
    }

    /** A row of chips; onPick gets the index of the tapped chip. selected -1 makes plain action chips. */
    public View buildChipGroup(List<String> labels, int selected, Function1<? super Integer, Unit> onPick) {
        ChipGroup group = new ChipGroup(this);
        group.setSingleSelection(true);
        group.setPadding(FormatUtils.dp(this, 20), FormatUtils.dp(this, 6), FormatUtils.dp(this, 20), FormatUtils.dp(this, 6));
        for (int i = 0; i < labels.size(); i++) {
            // Copied into a final local, so each click lambda keeps its own index.
            final int index = i;
            Chip chip = new Chip(this);
            chip.setId(View.generateViewId());
            chip.setText(labels.get(i));
            // With selected −1 the chips are not checkable, so a tap only reports the index.
            chip.setCheckable(selected >= 0);
            group.addView(chip);
            if (i == selected) group.check(chip.getId());
            chip.setOnClickListener(v -> {
                if (selected >= 0) group.check(v.getId());
                onPick.invoke(index);
            });
        }
        return group;
    }

    /** Lock-screen controls style: "simple" or "full" under "lock_controls", applied to the playback service. */
    public void setLockStyle(boolean simple) {
        prefs.edit().putString("lock_controls", simple ? "simple" : "full").apply();
        // The preference is written first, and then the service is told to apply the style.
        PlaybackService.applyLockControls(this);
        showOverlay(getString(simple ? R.string.lock_simple : R.string.lock_full), R.drawable.ic_lock);
    }

    public void setSleepTimer(int minutes) {
        handler.removeCallbacks(sleepTask);
        if (minutes > 0) {
            // The long multiplication avoids int overflow: 60 minutes give 3600000 ms. Zero or
            // negative minutes cancel the timer and clear sleepDeadline.
            long delay = minutes * 60_000L;
            sleepDeadline = System.currentTimeMillis() + delay;
            handler.postDelayed(sleepTask, delay);
            showOverlay(getString(R.string.sleep_in, minutes), R.drawable.ic_timer);
        } else {
            sleepDeadline = 0L;
            showOverlay(getString(R.string.sleep_off), R.drawable.ic_timer);
        }
    }

    /** Background play: a media session on the player, so it can be controlled while the screen is away. */
    public void connectService() {
        // A second call keeps the existing session.
        if (session != null) return;
        session = new MediaSession.Builder(this, player).setId("video").build();
    }

    // ── Subtitles ───────────────────────────────────────────────

    /**
     * Sets the delay, saves it as "sub_delay_ms", shifts the loaded files' times by it and moves the queued cues
     * to the new delay.
     */
    public void setSubtitleDelay(long ms) {
        // Order matters: the re-attach resets the delay, so the assignment below must come after
        // it.
        shiftLoadedSubtitles(ms);
        // Example: moving from 500 to 800 ms gives a diff of 300, so a queued entry due at 10000
        // ms becomes due at 10300.
        long diff = ms - subtitleDelay;
        subtitleDelay = ms;
        prefs.edit().putLong("sub_delay_ms", ms).apply();
        int count = pendingCues.size();
        // Rotating exactly count entries rewrites each one once and keeps the queue's order.
        for (int i = 0; i < count; i++) {
            Pair<Long, List<Cue>> entry = pendingCues.removeFirst();
            pendingCues.addLast(new Pair<>(entry.getFirst() + diff, entry.getSecond()));
        }
        handler.removeCallbacks(cueRunnable);
        // Posted again at once, so entries that are now due show without waiting for the next 40
        // ms poll.
        if (!pendingCues.isEmpty()) handler.post(cueRunnable);
    }

    /**
     * Re-attaches the current item's loaded files (subtitleTracks) as copies in the cache folder with every time
     * moved by ms, at the same item and position. A file that cannot be read goes back unshifted. The item's
     * change resets the delay and drops the queued cues, as for any other item; setSubtitleDelay sets it again.
     */
    void shiftLoadedSubtitles(long ms) {
        MediaItem item = player.getCurrentMediaItem();
        List<ExternalSubtitle> files = item != null ? subtitleTracks.get(item.mediaId) : null;
        // No item, or no loaded files for it, leaves playback untouched.
        if (files == null) return;
        ArrayList<MediaItem.SubtitleConfiguration> shifted = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            ExternalSubtitle file = files.get(i);
            // Each call reads the original file.uri, so ms is the total shift from the file's own
            // times and is not added to an earlier shift.
            Uri uri = file.uri;
            // ISO-8859-1 keeps every byte as it is, so the file's own encoding survives around the ASCII times.
            try (InputStream in = getContentResolver().openInputStream(file.uri)) {
                String text = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
                if (MimeTypes.TEXT_SSA.equals(file.mimeType)) {
                    // SSA text is shifted line by line with mode 0; in other formats every match
                    // of millisTimePattern is rewritten with mode 1.
                    SubtitleTimeShifter dialogue = new SubtitleTimeShifter(0, ms);
                    text = Arrays.stream(text.split("\n", -1)).map(line -> (String) dialogue.invoke(line)).collect(Collectors.joining("\n"));
                } else {
                    text = SubtitlePatterns.millisTimePattern.replace(text, new SubtitleTimeShifter(1, ms));
                }
                // The copy's name depends only on the media id's hash and the file index, so a
                // later shift overwrites the same cache file.
                File copy = new File(getCacheDir(), "sub-" + Integer.toHexString(item.mediaId.hashCode()) + "-" + i);
                Files.write(copy.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
                uri = Uri.fromFile(copy);
            } catch (IOException e) {
                // Unreadable: attached as it is.
            }
            shifted.add(new MediaItem.SubtitleConfiguration.Builder(uri).setMimeType(file.mimeType)
                    .setSelectionFlags(C.SELECTION_FLAG_DEFAULT).setLabel(file.name).build());
        }
        int index = player.getCurrentMediaItemIndex();
        long position = player.getCurrentPosition();
        // As in SubtitleLoader: a replaced item would keep its old media source.
        player.addMediaItem(index + 1, item.buildUpon().setSubtitleConfigurations(shifted).build());
        player.removeMediaItem(index);
        // Seeks back to the saved position on the rebuilt item, and prepare then loads it.
        player.seekTo(index, position);
        player.prepare();
    }

    /** The delay the cue queue adds: none while a loaded file's track shows, its times being shifted already. */
    public long cueDelay() {
        MediaItem item = player.getCurrentMediaItem();
        List<ExternalSubtitle> files = item != null ? subtitleTracks.get(item.mediaId) : null;
        if (files == null) return subtitleDelay;
        // shiftLoadedSubtitles attaches each file with its name as the label, which this loop
        // compares.
        for (Pair<Tracks.Group, Integer> track : getTrackGroups(C.TRACK_TYPE_TEXT)) {
            if (!track.getFirst().isTrackSelected(track.getSecond())) continue;
            String label = track.getFirst().getTrackFormat(track.getSecond()).label;
            for (ExternalSubtitle file : files) if (file.name.equals(label)) return 0L;
        }
        // An embedded or unselected track keeps the full delay.
        return subtitleDelay;
    }

    /** Size, colour and background from "sub_size", "sub_color" and "sub_bg". */
    public void applySubtitleStyle() {
        float size;
        try {
            // sub_size is stored as text; a bad value falls back to 1.0, which keeps the default
            // size fraction.
            size = Float.parseFloat(prefs.getString("sub_size", "1.0"));
        } catch (RuntimeException e) {
            size = 1.0f;
        }
        int color;
        try {
            color = Color.parseColor(prefs.getString("sub_color", "#FFFFFF"));
        } catch (RuntimeException e) {
            color = Color.WHITE;
        }
        boolean bg = prefs.getBoolean("sub_bg", false);
        subs.setFractionalTextSize(SubtitleView.DEFAULT_TEXT_SIZE_FRACTION * size);
        // With a background, the text sits on a semi-transparent black box without edges; without
        // one, it gets a black outline for contrast.
        subs.setStyle(new CaptionStyleCompat(color, bg ? 0x99000000 : Color.TRANSPARENT, Color.TRANSPARENT,
                bg ? CaptionStyleCompat.EDGE_TYPE_NONE : CaptionStyleCompat.EDGE_TYPE_OUTLINE, Color.BLACK, null));
    }

    // ── Tracks ──────────────────────────────────────────────────

    /** Every supported track of the type, as (group, index in group). */
    public ArrayList<Pair<Tracks.Group, Integer>> getTrackGroups(int trackType) {
        ArrayList<Pair<Tracks.Group, Integer>> out = new ArrayList<>();
        for (Tracks.Group group : player.getCurrentTracks().getGroups()) {
            if (group.getType() != trackType) continue;
            for (int i = 0; i < group.length; i++) {
                // Unsupported tracks are left out, so a position in this list need not match the
                // track's index in its group.
                if (group.isTrackSupported(i)) out.add(new Pair<>(group, i));
            }
        }
        return out;
    }

    /** Label or language, plus the channels and codec of an audio track; "Track n" when none is known. */
    public String describeTrack(Format format, int number) {
        ArrayList<String> parts = new ArrayList<>();
        // A label wins over the language; an undetermined language adds nothing.
        if (format.label != null && !format.label.isEmpty()) {
            parts.add(format.label);
        } else if (format.language != null && !format.language.equals(C.LANGUAGE_UNDETERMINED)) {
            // Example: en becomes English in the device locale; a tag with an empty display name
            // is shown as the raw code.
            String lang = Locale.forLanguageTag(format.language).getDisplayLanguage();
            parts.add(lang.isEmpty() ? format.language : lang);
        }
        // Example for audio: no label, language en, 6 channels and AAC give English · 5.1 · AAC.
        if (MimeTypes.isAudio(format.sampleMimeType)) {
            int channels = format.channelCount;
            if (channels == 1) parts.add("mono");
            else if (channels == 2) parts.add("stereo");
            else if (channels == 6) parts.add("5.1");
            else if (channels == 8) parts.add("7.1");
            else if (channels > 0) parts.add(channels + " ch");
            String codec = codecName(format.sampleMimeType);
            if (codec != null) parts.add(codec);
        }
        // number appears only when nothing at all is known, through the track_n string.
        if (parts.isEmpty()) return getString(R.string.track_n, number);
        return String.join(" · ", parts);
    }

    /** The file's display name, or the last path segment, or the whole uri. */
    public String queryDisplayName(Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Only content uris are queried; file and other schemes go straight to the path.
            try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String name = cursor.getString(0);
                    if (name != null && !name.isEmpty()) return name;
                }
            } catch (RuntimeException e) {
                // Not queryable: fall back to the path.
            }
        }
        String seg = uri.getLastPathSegment();
        return seg != null && !seg.isEmpty() ? seg : uri.toString();
    }

    int doubleTapSeconds() {
        // Stored as text. A null or unparsable value gives 10, and surrounding spaces are ignored,
        // so " 15 " gives 15.
        String seconds = prefs.getString("double_tap", "10");
        try {
            return seconds != null ? Integer.parseInt(seconds.trim()) : 10;
        } catch (NumberFormatException e) {
            return 10;
        }
    }

    // ── Formatting ──────────────────────────────────────────────

    /** "+1.5 s", "−0.3 s" or "0.0 s". */
    public static String formatOffset(long ms) {
        // The sign is added by hand to the absolute value, so negatives get a typographic minus
        // and not a hyphen; Locale.US keeps the decimal point.
        String sign = ms > 0 ? "+" : ms < 0 ? "−" : "";
        return sign + String.format(Locale.US, "%.1f s", Math.abs(ms) / 1000f);
    }

    /** "1×", "1.25×". */
    public static String formatSpeed(float speed) {
        // The pattern 0.## drops trailing zeros and keeps at most two decimals: 1.0 gives 1 and
        // 0.333 gives 0.33.
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(speed) + "×";
    }

    /** A short codec name for a sample MIME type, or null when there is none. */
    public static String codecName(String mime) {
        if (mime == null) return null;
        switch (mime) {
            case MimeTypes.VIDEO_H264: return "H.264";
            case MimeTypes.VIDEO_H265: return "HEVC";
            case MimeTypes.VIDEO_VP8: return "VP8";
            case MimeTypes.VIDEO_VP9: return "VP9";
            case MimeTypes.VIDEO_AV1: return "AV1";
            case MimeTypes.VIDEO_MP4V: return "MPEG-4";
            case MimeTypes.VIDEO_MPEG2: return "MPEG-2";
            case MimeTypes.VIDEO_H263: return "H.263";
            case MimeTypes.AUDIO_AAC: return "AAC";
            case MimeTypes.AUDIO_MPEG: return "MP3";
            case MimeTypes.AUDIO_AC3: return "AC-3";
            case MimeTypes.AUDIO_E_AC3: return "E-AC-3";
            case MimeTypes.AUDIO_OPUS: return "Opus";
            case MimeTypes.AUDIO_VORBIS: return "Vorbis";
            case MimeTypes.AUDIO_FLAC: return "FLAC";
            case MimeTypes.AUDIO_TRUEHD: return "TrueHD";
            case MimeTypes.AUDIO_DTS: return "DTS";
            case MimeTypes.AUDIO_RAW: return "PCM";
            case MimeTypes.APPLICATION_SUBRIP: return "SRT";
            case MimeTypes.TEXT_VTT: return "WebVTT";
            case MimeTypes.TEXT_SSA: return "SSA";
            case MimeTypes.APPLICATION_TTML: return "TTML";
            case MimeTypes.APPLICATION_PGS: return "PGS";
            case MimeTypes.APPLICATION_VOBSUB: return "VobSub";
            // Returns null, so no codec part is shown for this type.
            case MimeTypes.APPLICATION_MEDIA3_CUES: return null;
            default:
                // Fallback: the subtype after the slash, without an x- prefix, in upper case, so
                // audio/alac gives ALAC; an empty subtype gives null.
                int slash = mime.indexOf('/');
                String sub = slash >= 0 ? mime.substring(slash + 1) : mime;
                if (sub.startsWith("x-")) sub = sub.substring(2);
                return sub.isEmpty() ? null : sub.toUpperCase(Locale.ROOT);
        }
    }
}

package com.melnefen.reel;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.session.CacheBitmapLoader;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionService;
import androidx.preference.PreferenceManager;

import app.media.OneShotPlayerListener;
import app.media.ThumbnailProvider;

import service.ServiceCallback;

/**
 * The static instance is set in onCreate and cleared in onDestroy; it is null whenever the service
 * is not running.
 */
public final class PlaybackService extends MediaSessionService {
    public MediaSession mediaSession;
    public ExoPlayer player;
    public static final Handler mainHandler;
    public static final OneShotPlayerListener sleepListener;
    // Sleep timer end in epoch millis; -1 means end of the current track, 0 means no timer
    public static long sleepDeadline;
    public static PlaybackService instance;

    static {
        // Static and bound to the main looper, so sleep-timer callbacks posted from the activity
        // outlive it and run on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
        sleepListener = new OneShotPlayerListener();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        ExoPlayer player = createPlayer(this, true);
        DefaultTrackSelector.Parameters config = (DefaultTrackSelector.Parameters) player.getTrackSelectionParameters();
        DefaultTrackSelector.Parameters.Builder configBuilder = config.buildUpon();
        configBuilder.setTrackTypeDisabled(C.TRACK_TYPE_VIDEO, true);
        player.setTrackSelectionParameters(configBuilder.build());
        this.player = player;
        PendingIntent sessionActivity = PendingIntent.getActivity(this, 0, new Intent(this, NowPlayingActivity.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        this.mediaSession = new MediaSession.Builder(this, player)
                .setSessionActivity(sessionActivity)
                .setBitmapLoader(new CacheBitmapLoader(new ThumbnailProvider(this)))
                .setCallback(new ServiceCallback(17, this))
                .build();
    }

    @Override
    public final void onDestroy() {
        // Drops any pending sleep timer, so it cannot fire after the service is gone.
        mainHandler.removeCallbacksAndMessages(null);
        MediaSession session = this.mediaSession;
        if (session != null) {
            session.getPlayer().release();
            session.release();
        }
        this.mediaSession = null;
        this.player = null;
        instance = null;
        super.onDestroy();
    }

    @Override
    public final void onTaskRemoved(Intent intent) {
        boolean stop;
        ExoPlayer player = this.player;
        // The service keeps running only when a player exists, it is set to play and its queue
        // holds items; in every other case it stops itself.
        if (player != null && player.getPlayWhenReady() && player.getMediaItemCount() != 0) {
            stop = false;
        } else {
            stop = true;
        }
        if (stop) {
            stopSelf();
        }
    }

    @Override
    public final MediaSession onGetSession(MediaSession.ControllerInfo controllerInfo) {
        return this.mediaSession;
    }

    /**
     * The service's player: music with audio focus handled when handleAudioFocus is true, paused
     * when the output becomes noisy (headphones unplugged).
     */
    private static ExoPlayer createPlayer(Context context, boolean handleAudioFocus) {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                .build();
        return new ExoPlayer.Builder(context)
                .setAudioAttributes(audioAttributes, handleAudioFocus)
                .setHandleAudioBecomingNoisy(true)
                .build();
    }

    /**
     * The player commands the lock screen and the notification offer, from the pref
     * "lock_controls": "full" keeps every default command, "simple" drops skipping and seeking so
     * only play/pause is left.
     */
    public static Player.Commands lockScreenCommands(Context context) {
        String mode = PreferenceManager.getDefaultSharedPreferences(context).getString("lock_controls", "full");
        Player.Commands commands = MediaSession.ConnectionResult.DEFAULT_PLAYER_COMMANDS;
        if ("simple".equals(mode)) {
            commands = commands.buildUpon()
                    .removeAll(Player.COMMAND_SEEK_TO_PREVIOUS, Player.COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM,
                            Player.COMMAND_SEEK_TO_NEXT, Player.COMMAND_SEEK_TO_NEXT_MEDIA_ITEM,
                            Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM)
                    .build();
        }
        return commands;
    }

    /** Applies a changed "lock_controls" style to the running session's notification controller. */
    public static void applyLockControls(Context context) {
        PlaybackService service = instance;
        if (service == null || service.mediaSession == null) {
            return;
        }
        MediaSession.ControllerInfo controller = service.mediaSession.getMediaNotificationControllerInfo();
        if (controller != null) {
            service.mediaSession.setAvailableCommands(controller, MediaSession.ConnectionResult.DEFAULT_SESSION_COMMANDS, lockScreenCommands(context));
        }
    }
}

package com.melnefen.reel;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.media.OneShotPlayerListener;
import app.media.ThumbnailProvider;

import d2.k;
import d2.l_2;

import f4.a_2;

import q1.g0_2;

import r3.p1_2;
import r3.t2_2;
import r3.w1_2;

import s3.k0_2;

import service.ServiceCallback;

/**
 * The static instance is set in onCreate and cleared in onDestroy; it is null whenever the service
 * is not running.
 */
public final class PlaybackService extends t2_2 {
    public w1_2 mediaSession;
    public g0_2 player;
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
        g0_2 exoPlayerCreatePlayer = a_2.f(this, true);
        l_2 config = (l_2) exoPlayerCreatePlayer.u0();
        k configBuilder = new k(config);
        configBuilder.l(2, true);
        exoPlayerCreatePlayer.x(configBuilder.b());
        this.player = exoPlayerCreatePlayer;
        // 201326592 is FLAG_IMMUTABLE (0x04000000) | FLAG_UPDATE_CURRENT (0x08000000).
        PendingIntent activity = PendingIntent.getActivity(this, 0, new Intent(this, (Class<?>) NowPlayingActivity.class), 201326592);
        p1_2 playlistItem = new p1_2(this, exoPlayerCreatePlayer);
        if (Build.VERSION.SDK_INT >= 31) {
            a_2.j(activity.isActivity());
        }
        playlistItem.e = activity;
        playlistItem.h = new k0_2(23, new ThumbnailProvider(this));
        playlistItem.d = new ServiceCallback(17, this);
        this.mediaSession = playlistItem.a();
    }

    @Override
    public final void onDestroy() {
        // Drops any pending sleep timer, so it cannot fire after the service is gone.
        mainHandler.removeCallbacksAndMessages(null);
        w1_2 mediaItem2 = this.mediaSession;
        if (mediaItem2 != null) {
            mediaItem2.a.t.b.release();
            mediaItem2.a();
        }
        this.mediaSession = null;
        this.player = null;
        instance = null;
        super.onDestroy();
    }

    @Override
    public final void onTaskRemoved(Intent intent) {
        boolean z;
        g0_2 exoPlayerHost = this.player;
        // The service keeps running only when a player exists, w() is true and m0().o() is
        // non-zero; in every other case it stops itself.
        if (exoPlayerHost != null && exoPlayerHost.w() && exoPlayerHost.m0().o() != 0) {
            z = false;
        } else {
            z = true;
        }
        if (z) {
            stopSelf();
        }
    }
}

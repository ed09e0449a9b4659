package com.melnefen.reel;

import android.content.ComponentName;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.b_2;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.ui.PlayerControlView;

import c.p_2;

import app.media.NowPlayingMenuClickListener;
import app.media.NowPlayingTrackListener;
import app.media.ResetPlaybackTask;
import app.media.ThumbnailLoader2;

import events.ControllerListener;
import events.InsetsListener;

import i.l_2;

import j1.j0_2;

import java.util.ArrayList;
import java.util.Iterator;

import k1.e_2;
import k1.g_2;

import m1.m0_2;

import m6.k;

import n0.g0_2;

import n4.c_2;

import o1.i_2;

import r3.g4_2;
import r3.x_2;
import r3.y_2;

import s3.k0_2;

import u3.u_2;

/**
 * Screen for the current track; a controller for PlaybackService is built in onStart and dropped
 * in onStop, so it exists only while the screen is visible.
 */
public final class NowPlayingActivity extends l_2 {
    public final NowPlayingTrackListener lifecycleCallbacks = new NowPlayingTrackListener(this);
    public x_2 player;
    public y_2 mediaController;

    public PlayerControlView controls;

    public TextView titleView;

    public TextView artistView;

    public ImageView artView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is read and applied before super.onCreate and setContentView, so the amoled
        // style affects the inflated views; a null value falls back to "dark".
        String string = getSharedPreferences(u_2.a(this), 0).getString("theme", "dark");
        if (string == null) {
            string = "dark";
        }
        if (string.equals("amoled")) {
            setTheme(R.style.Theme_Reel_Amoled);
        }
        p_2.a(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_now_playing);
        g0_2.u(findViewById(R.id.root), new InsetsListener(18));
        View findViewById = findViewById(R.id.controls);
        this.controls = (PlayerControlView) findViewById;
        View findViewById2 = findViewById(R.id.songTitle);
        this.titleView = (TextView) findViewById2;
        View findViewById3 = findViewById(R.id.songArtist);
        this.artistView = (TextView) findViewById3;
        View findViewById4 = findViewById(R.id.art);
        ImageView imageView = (ImageView) findViewById4;
        this.artView = imageView;
        // Drawing is clipped to the view's outline, so the cover art follows the shape of its
        // background.
        imageView.setClipToOutline(true);
        ImageView imageView2 = this.artView;
        imageView2.setImageResource(R.drawable.art_placeholder);
        findViewById(R.id.artBox).setClipToOutline(true);
        findViewById(R.id.btnBack).setOnClickListener(new NowPlayingMenuClickListener(this, 0));
        findViewById(R.id.btnSleep).setOnClickListener(new NowPlayingMenuClickListener(this, 1));
        findViewById(R.id.btnLockCtl).setOnClickListener(new NowPlayingMenuClickListener(this, 2));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Builds a controller for PlaybackService asynchronously; the holder completes once it is connected
        g4_2 sessionBuilder = new g4_2(this, new ComponentName(this, (Class<?>) PlaybackService.class));
        c_2 connectionCallback = new c_2(4);
        Looper looper = m0_2.u();
        y_2 controllerHolder = new y_2(looper);
        x_2 mediaPlayerSession = new x_2(this, sessionBuilder, Bundle.EMPTY, connectionCallback, looper, controllerHolder, sessionBuilder.a.c() ? new k0_2(23, new i_2(new e_2(this))) : null);
        m0_2.S(new Handler(looper), new r3.u_2(controllerHolder, mediaPlayerSession, 0));
        // Stored before the connection completes, so onStop can hand over even a controller that
        // is still pending.
        this.mediaController = controllerHolder;
        controllerHolder.a(new ControllerListener(this, controllerHolder, 10), g_2.L(this));
    }

    @Override
    public final void onStop() {
        // The control view is detached before the controller reference is dropped.
        PlayerControlView playerControlView = this.controls;
        playerControlView.setPlayer(null);
        this.player = null;
        y_2 controllerHolder = this.mediaController;
        if (controllerHolder != null) {
            x_2.S0(controllerHolder);
        }
        // Cleared so that a second onStop without an onStart finds nothing to hand over.
        this.mediaController = null;
        super.onStop();
    }

    /**
     * Does nothing until the controller has connected, and nothing again after onStop clears the
     * player.
     */
    public final void updateMetadata() {
        x_2 mediaPlayerSession = this.player;
        if (mediaPlayerSession != null) {
            j1.m0_2 mediaMetadata = mediaPlayerSession.G0();
            TextView textView = this.titleView;
            CharSequence charSequence2 = mediaMetadata.a;
            // A null title is shown as empty text rather than the literal "null".
            textView.setText(charSequence2 == null ? "" : charSequence2);
            TextView textView2 = this.artistView;
            // Fields b and c are filtered with k.H0 and the survivors are joined with " · "; if
            // only one survives it appears without a separator.
            ArrayList arrayListOf = v5.e_2.r(new CharSequence[]{mediaMetadata.b, mediaMetadata.c});
            ArrayList arrayList = new ArrayList();
            Iterator it = arrayListOf.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (!k.H0((CharSequence) next)) {
                    arrayList.add(next);
                }
            }
            textView2.setText(v5.f_2.D(arrayList, " · ", null, 62));
            byte[] bArr = mediaMetadata.k;
            // decodeByteArray returns null for bytes it cannot decode, which leaves the art view
            // empty instead of showing the placeholder.
            if (bArr != null) {
                ImageView imageView = this.artView;
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageView imageView2 = this.artView;
                imageView2.setImageBitmap(BitmapFactory.decodeByteArray(bArr, 0, bArr.length));
            } else {
                j0_2 currentMediaItem = mediaPlayerSession.M0();
                String str = null;
                if (currentMediaItem != null) {
                    str = currentMediaItem.a;
                }
                // Without embedded art, the current item's id is parsed as a URI for the thumbnail
                // loader; without an item, the placeholder is shown.
                if (str != null) {
                    ImageView imageView3 = this.artView;
                    Uri parse = Uri.parse(str);
                    ThumbnailLoader2.loadInto(imageView3, parse, 0L, false, R.drawable.art_placeholder, null);
                } else {
                    ImageView imageView4 = this.artView;
                    imageView4.setImageResource(R.drawable.art_placeholder);
                }
                ImageView imageView5 = this.artView;
                if (imageView5.getDrawable() != null) {
                    ImageView imageView6 = this.artView;
                    // Only a CENTER scale type is replaced; a CENTER_CROP left by a previous track
                    // with embedded art is kept.
                    if (imageView6.getScaleType() == ImageView.ScaleType.CENTER) {
                        ImageView imageView7 = this.artView;
                        imageView7.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                }
            }
        }
    }

    /** Positive minutes start a timer, a negative value stops at the end of the current track, 0 cancels. */
    public final void setSleepTimer(int minutes) {
        Handler handler = PlaybackService.mainHandler;
        // Removes every pending callback on the shared handler and detaches the end-of-track
        // listener, so a new choice always replaces the old one.
        handler.removeCallbacksAndMessages(null);
        PlaybackService playbackService = PlaybackService.instance;
        if (playbackService != null) {
            q1.g0_2 exoPlayerHost = playbackService.player;
            if (exoPlayerHost != null) {
                exoPlayerHost.i0(PlaybackService.sleepListener);
            }
        }
        if (minutes > 0) {
            // The multiplication is done in long to avoid int overflow; 15 minutes gives now +
            // 900000 ms.
            PlaybackService.sleepDeadline = System.currentTimeMillis() + (minutes * 60000L);
            handler.postDelayed(new ResetPlaybackTask(0), minutes * 60000L);
        } else if (minutes < 0) {
            // -1 marks "end of track"; the listener on the player ends playback instead of a timed
            // callback.
            PlaybackService.sleepDeadline = -1L;
            PlaybackService playbackService2 = PlaybackService.instance;
            if (playbackService2 != null) {
                q1.g0_2 exoPlayerHost2 = playbackService2.player;
                if (exoPlayerHost2 != null) {
                    exoPlayerHost2.N(PlaybackService.sleepListener);
                }
            }
        } else {
            PlaybackService.sleepDeadline = 0L;
        }
        // The minutes >= 0 branch is reached only for positive values.
        String string = minutes == 0 ? getString(R.string.sleep_cancelled) : minutes >= 0 ? getString(R.string.sleep_in, Integer.valueOf(minutes)) : getString(R.string.end_of_track);
        Toast.makeText(this, string, 0).show();
    }

    public final void setLockControls(boolean z) {
        // Stored as "simple" or "full" under the same key that the settings screen uses.
        getSharedPreferences(u_2.a(this), 0).edit().putString("lock_controls", z ? "simple" : "full").apply();
        b_2.b(this);
        Toast.makeText(this, z ? R.string.lock_simple : R.string.lock_full, 0).show();
    }
}

/*
 * Turns single-finger drags on a player overlay into seek, brightness or volume changes, while
 * also feeding every touch to a tap detector and a pinch detector. dispatchTouchEvent records the
 * down point, marks the sequence ignored near the top or bottom edge or when the blocker rejects
 * it, and once a drag passes the slop picks a mode from its direction and side and calls
 * startGesture. startGesture snapshots the player, brightness, volume or zoom starting values into
 * the listener and cancels the children's touches; later moves report signed fractions through
 * handleGesture, and up or cancel commits the seek or saves brightness. The listener is cast to
 * PlayerActivity and its fields are read and written directly, so any non-null listener must be
 * that class.
 */
package com.melnefen.reel;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.preference.PreferenceManager;

import kotlin.Lazy;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;

import app.media.DoubleTapListener;
import app.media.GestureListener;
import app.media.HideViewRunnable;
import app.media.PinchZoomListener;

/**
 * Custom FrameLayout for gesture recognition.
 * Usage:
 *  - Set listener to receive gesture events.
 *  - The view can be blocked from starting gestures at given touch points, or locked entirely.
 *  - Gesture-enabling/disabling switches.
 */
public final class GestureLayout extends FrameLayout {

    // ── Listener ────────────────────────────────────────────────
    public GestureListener listener;

    // ── Touch state ─────────────────────────────────────────────
    public float touchStartX;
    /**
     * Point the current drag is measured from: set on ACTION_DOWN, then reset to the point where a
     * gesture is chosen, so the slop travel is not counted.
     */
    public float touchStartY;
    /** 0 = none, 1 = seek, 2 = brightness, 3 = volume, 4 = zoom. */
    public int gestureMode;
    /**
     * True for the rest of a touch sequence once its down was blocked or the chosen gesture kind
     * was disabled; cleared only by the next ACTION_DOWN.
     */
    public boolean ignoreGesture;

    // ── Detectors ───────────────────────────────────────────────
    public final float touchSlop;
    /**
     * Platform touch slop doubled in the constructor, so a drag must travel twice the usual
     * distance on one axis before a gesture starts.
     */
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;
    public float scaleFactor = 1.0f;

    // ── Feature flags ───────────────────────────────────────────
    public boolean gesturesEnabled = true;
    public boolean locked;

    public boolean allowSeek = true;
    public boolean allowBright = true;
    public boolean allowVolume = true;
    public boolean allowDouble = true;
    public boolean allowPinch = true;

    /** Optional predicate to block gesture initiation at a touch point. */
    public Function2<Float, Float, Boolean> blocker;

    public GestureLayout(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        // Doubling makes the view less eager to steal drags that children may want, such as a seek
        // bar.
        touchSlop = ViewConfiguration.get(ctx).getScaledTouchSlop() * 2.0f;
        gestureDetector = new GestureDetector(ctx, new DoubleTapListener(this));
        scaleDetector   = new ScaleGestureDetector(ctx, new PinchZoomListener(this, 0));
    }

    // ── Public API ──────────────────────────────────────────────

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    // ── Gesture lifecycle ───────────────────────────────────────

    public void startGesture(int mode) {
        // Only the first gesture of a sequence takes effect; gestureMode goes back to 0 on
        // ACTION_DOWN, ACTION_UP or ACTION_CANCEL.
        if (gestureMode != 0) return;
        gestureMode = mode;

        GestureListener gestureListener = listener;
        if (gestureListener != null) {
            // Throws ClassCastException if the listener is not a PlayerActivity.
            PlayerActivity activity = (PlayerActivity) gestureListener;
            Lazy<AudioManager> audio = activity.audioManager;
            switch (mode) {
                case 1 -> {
                    activity.seekOrigin = activity.player.getCurrentPosition();
                    // -1 means no seek target has been chosen yet; the up handler seeks only when
                    // the target is 0 or more.
                    activity.seekTarget = -1L;
                    activity.lastSeekSent = -1L;
                    ExoPlayer player = activity.player;
                    // Remembers whether playback was running so the up handler can resume it after
                    // the seek.
                    activity.pendingRestore = player.isPlaying();
                    player.pause();
                    // Enable scrubbing mode while seeking
                    try {
                        activity.player.setScrubbingModeEnabled(true);
                    } catch (Throwable t) { ResultKt.createFailure(t); }
                }
                case 2 -> {
                    float bright = activity.getWindow().getAttributes().screenBrightness;
                    // A negative window brightness means the window follows the system setting;
                    // the negated test also catches NaN. The system value runs 0 to 255, so the
                    // default 128 gives about 0.502.
                    if (!(bright >= 0f))
                        bright = Settings.System.getInt(
                            activity.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS, 128
                        ) / 255f;
                    activity.baseBrightness = bright;
                }
                case 3 -> {
                    int max = audio.getValue().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    float cur = audio.getValue().getStreamVolume(AudioManager.STREAM_MUSIC);
                    // Example: max 15, current 10 and volumeBoost 0.5 give 0.5 × 15 + 10 = 17.5;
                    // with volumeBoost 0 the base is just 10.
                    activity.baseVolume = activity.volumeBoost * max + cur;
                }
                case 4 -> activity.baseZoom = activity.zoom;
            }
        }

        // Cancel the children's current touch sequence
        MotionEvent cancel = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
        // Sent through super so it skips this override and reaches the children directly, ending
        // any press or click they were tracking. Both times are 0 and the point is the origin.
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    // ── Touch dispatch ──────────────────────────────────────────

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With gestures off, neither detector sees the event and children get it unchanged.
        if (!gesturesEnabled) return super.dispatchTouchEvent(ev);

        // Both detectors run before the lock check, so their listeners still see events while the
        // view is locked.
        gestureDetector.onTouchEvent(ev);
        scaleDetector.onTouchEvent(ev);

        if (locked) {
            // Each finger lift while locked shows the unlock button and restarts its hide timer at
            // 2.5 seconds; removing first keeps only one pending hide.
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                GestureListener gestureListener = listener;
                if (gestureListener != null) {
                    PlayerActivity activity = (PlayerActivity) gestureListener;
                    HideViewRunnable hider = activity.hideUnlockTask;
                    Handler handler = activity.handler;
                    activity.unlockBtn.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(hider);
                    handler.postDelayed(hider, 2500L);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN -> {
                touchStartX = ev.getX();
                touchStartY = ev.getY();
                gestureMode = 0;

                // Example: height 1000 gives a margin of 70, so downs with y below 70 or above 930
                // never start a gesture.
                float margin = (float) getHeight() * 0.07f;
                boolean blocked = false;

                if (ev.getY() < margin || ev.getY() > (float) getHeight() - margin) {
                    blocked = true;
                } else {
                    Function2<Float, Float, Boolean> check = blocker;
                    // The blocker gets the down point in this view's coordinates and is consulted
                    // only for downs outside the edge margins.
                    if (check != null && check.invoke(ev.getX(), ev.getY())) blocked = true;
                }
                ignoreGesture = blocked;
            }

            case MotionEvent.ACTION_MOVE -> {
                // Any of these conditions means no new gesture may start; only modes 1 to 3 are
                // updated here, so an ignored or multi-finger move with no mode does nothing.
                if (gestureMode != 0 || ignoreGesture || ev.getPointerCount() != 1) {
                    // Continue updating an active gesture
                    switch (gestureMode) {
                        case 1 -> {
                            GestureListener gestureListener = listener;
                            if (gestureListener != null) {
                                // Right drags are positive. Example: width 1080, start x 100, now
                                // 370 gives 270 / 1080 = 0.25.
                                float fraction = (ev.getX() - touchStartX) / (float) getWidth();
                                gestureListener.handleGesture(1, fraction);
                            }
                        }
                        case 2, 3 -> {
                            GestureListener gestureListener = listener;
                            if (gestureListener != null) {
                                // Negated so upward drags are positive. Example: height 1000,
                                // start y 600, now 400 gives 200 / 1000 = 0.2.
                                float fraction = -(ev.getY() - touchStartY) / (float) getHeight();
                                gestureListener.handleGesture(gestureMode, fraction);
                            }
                        }
                    }
                } else {
                    // Check whether the touch moved far enough to start a new gesture
                    float deltaX = ev.getX() - touchStartX;
                    float deltaY = ev.getY() - touchStartY;
                    boolean triggered = Math.abs(deltaX) > touchSlop
                            || Math.abs(deltaY) > touchSlop;

                    if (triggered) {
                        int picked = 0;
                        // Strictly greater, so a drag with equal horizontal and vertical travel
                        // counts as vertical; vertical drags choose brightness on the left half
                        // and volume on the right.
                        if (Math.abs(deltaX) > Math.abs(deltaY)) {
                            if (allowSeek) picked = 1;
                        } else if (touchStartX < (float) getWidth() / 2.0f) {
                            if (allowBright) picked = 2;
                        } else {
                            if (allowVolume) picked = 3;
                        }

                        if (picked == 0) {
                            // A disabled gesture kind does not fall back to another kind; the
                            // whole sequence is ignored instead.
                            ignoreGesture = true;
                        } else {
                            touchStartX = ev.getX();
                            touchStartY = ev.getY();
                            startGesture(picked);
                        }
                    }
                }
            }

            case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                int ended = gestureMode;
                // With no active gesture, up and cancel fall through to the final return and reach
                // the children normally.
                if (ended != 0) {
                    gestureMode = 0;
                    GestureListener gestureListener = listener;
                    if (gestureListener != null) {
                        PlayerActivity activity = (PlayerActivity) gestureListener;
                        HideViewRunnable hider = activity.hideInfoTask;
                        Handler handler = activity.handler;

                        if (ended == 1) {
                            try {
                                activity.player.setScrubbingModeEnabled(false);
                            } catch (Throwable t) { ResultKt.createFailure(t); }
                            long target = activity.seekTarget;
                            if (target >= 0) {
                                // The seek happens only once, on release, using the last target
                                // the listener stored during the drag.
                                activity.player.seekTo(target);
                            }
                            if (activity.pendingRestore) {
                                activity.player.play();
                            }
                            activity.infoIcon.setScaleX(1.0f);
                        }

                        if (ended == 2) {
                            // Brightness is saved to preferences only when the keep_brightness
                            // preference is on; otherwise it is not stored.
                            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("keep_brightness", false)) {
                                float brightness = activity.getWindow().getAttributes().screenBrightness;
                                PreferenceManager.getDefaultSharedPreferences(activity).edit().putFloat("brightness", brightness).apply();
                            }
                        }

                        handler.removeCallbacks(hider);
                        // Restarts the hide of the info overlay 700 ms after release, removing any
                        // earlier pending run first.
                        handler.postDelayed(hider, 700L);
                    }
                    // Consumes the release so children, which already got a cancel in
                    // startGesture, never see it.
                    return true;
                }
            }
        }

        // While a gesture is active, every event is consumed here and kept from the children.
        return gestureMode != 0 ? true : super.dispatchTouchEvent(ev);
    }

    // ── Accessors ───────────────────────────────────────────────

    public boolean getAllowBright()                                      { return allowBright; }
    public void setAllowBright(boolean v)                                { allowBright = v; }

    public boolean getAllowDouble()                                       { return allowDouble; }
    public void setAllowDouble(boolean v)                                { allowDouble = v; }

    public boolean getAllowPinch()                                        { return allowPinch; }
    public void setAllowPinch(boolean v)                                 { allowPinch = v; }

    public boolean getAllowSeek()                                         { return allowSeek; }
    public void setAllowSeek(boolean v)                                  { allowSeek = v; }

    public boolean getAllowVolume()                                       { return allowVolume; }
    public void setAllowVolume(boolean v)                                { allowVolume = v; }

    public Function2<Float, Float, Boolean> getBlocker()                 { return blocker; }
    public void setBlocker(Function2<Float, Float, Boolean> v)           { blocker = v; }

    public boolean getGesturesEnabled()                                   { return gesturesEnabled; }
    /**
     * False makes dispatchTouchEvent pass every event straight to the children, skipping the
     * detectors, the lock handling and all gestures.
     */
    public void setGesturesEnabled(boolean v)                             { gesturesEnabled = v; }

    public GestureListener getListener()                                 { return listener; }
    public void setListener(GestureListener v)                           { listener = v; }

    public boolean getLocked()                                            { return locked; }
}

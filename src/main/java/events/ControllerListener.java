/*
 * Finishes wiring a MediaController into one of two screens once its connection future has
 * settled, choosing the branch by kind. Each branch first checks by reference that the screen
 * still holds this exact future. It then takes the controller from getController, and only after
 * that stores it, registers a listener and refreshes the UI. A stale or failed connection
 * therefore leaves the screen untouched.
 */
package events;

import androidx.media3.session.MediaController;

import app.media.PlayerEventListener;

import com.google.common.util.concurrent.ListenableFuture;
import com.melnefen.reel.MainActivity;
import com.melnefen.reel.NowPlayingActivity;

import java.util.concurrent.ExecutionException;

/**
 * Runs on the main executor when a screen's controller future completes. Kind 9 is MainActivity
 * (sets its player, attaches the mini-player listener and refreshes the mini player), kind 10 is
 * NowPlayingActivity (sets its player, binds the control view, attaches the track listener and
 * shows the metadata). A future that was cancelled, failed, or is no longer the screen's current
 * one (onStop ran in between) is skipped.
 */
public final class ControllerListener implements Runnable {
    /**
     * Must be a MainActivity when kind is 9 and a NowPlayingActivity otherwise, because run casts
     * it without checking.
     */
    public final Object activity;
    public final ListenableFuture<MediaController> future;
    public final int kind;

    public ControllerListener(Object activity, ListenableFuture<MediaController> future, int kind) {
        this.activity = activity;
        this.future = future;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Any kind other than 9 falls to default and is treated as NowPlayingActivity.
        switch (this.kind) {
            case 9: {
                MainActivity mainActivity = (MainActivity) this.activity;
                // Reference comparison, not equals: once the screen holds a newer future, this run
                // is a no-op even if this connection succeeded.
                if (mainActivity.mediaBrowser != this.future) {
                    return;
                }
                MediaController controller = getController();
                if (controller == null) {
                    return;
                }
                mainActivity.player = controller;
                controller.addListener(new PlayerEventListener(0, mainActivity));
                mainActivity.updateMiniPlayer();
                // Rows bound while no controller was connected show no playing marker.
                mainActivity.listAdapter.notifyDataSetChanged();
                return;
            }
            default: {
                NowPlayingActivity nowPlayingActivity = (NowPlayingActivity) this.activity;
                if (nowPlayingActivity.controllerFuture != this.future) {
                    return;
                }
                MediaController controller = getController();
                if (controller == null) {
                    return;
                }
                nowPlayingActivity.player = controller;
                nowPlayingActivity.controls.setPlayer(controller);
                controller.addListener(nowPlayingActivity.trackListener);
                nowPlayingActivity.updateMetadata();
                return;
            }
        }
    }

    /** The connected controller, or null when the future was cancelled or failed. */
    private MediaController getController() {
        // Checked before get because get on a cancelled future throws CancellationException, which
        // the catch below does not handle.
        if (this.future.isCancelled()) {
            return null;
        }
        try {
            // The future has already completed when this runs, so get returns without blocking,
            // and a failed connection surfaces as ExecutionException.
            return this.future.get();
        } catch (ExecutionException | InterruptedException e) {
            return null;
        }
    }
}

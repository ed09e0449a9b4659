/*
 * Turns a click into one MainActivity operation chosen by the action number fixed at construction.
 * The permission launcher and the player controller are read from the activity at click time, so a
 * listener created before the controller connects still reaches it later.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import androidx.media3.session.MediaController;

import com.melnefen.reel.MainActivity;
import com.melnefen.reel.NowPlayingActivity;

/**
 * One class serves several views, and action picks the behaviour. 0 asks for storage permissions, 1
 * opens NowPlayingActivity, and 2 and 3 act on the player. Any other value opens a folder with
 * null.
 */
public final class MainClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainClickListener(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MediaController controller;
        MainActivity mainActivity = this.activity;
        switch (action) {
            case 0:
                // Starts the activity's registered permission request with whatever permission set
                // MainActivity.storagePermissions() returns.
                mainActivity.permissionLauncher.launch(MainActivity.storagePermissions());
                return;
            case 1: {
                mainActivity.startActivity(new Intent(mainActivity, NowPlayingActivity.class));
                return;
            }
            case 2: {
                MediaController player = mainActivity.player;
                // A null controller makes this tap a no-op, not an error.
                if (player != null) {
                    // Toggles on the live playing state: a playing controller pauses and any other
                    // state calls play.
                    if (player.isPlaying()) {
                        player.pause();
                        return;
                    } else {
                        player.play();
                        return;
                    }
                }
                return;
            }
            case 3:
                controller = mainActivity.player;
                // Like action 2, skipping to the next item happens only when a controller is
                // present.
                if (controller != null) {
                    controller.seekToNext();
                    break;
                }
                break;
            default: {
                mainActivity.openFolder(null);
                break;
            }
        }
    }
}

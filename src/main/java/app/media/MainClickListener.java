package app.media;

import android.content.Intent;
import android.view.View;

import androidx.media3.session.MediaController;

import com.melnefen.reel.MainActivity;
import com.melnefen.reel.NowPlayingActivity;

/**
 * One class serves several views, and $id picks the action. 0 asks for storage permissions, 1
 * opens NowPlayingActivity, and 2 and 3 act on the player. Any other value opens a folder with
 * null.
 */
public final class MainClickListener implements View.OnClickListener {
    public final int $id;
    public final MainActivity this$0;

    public MainClickListener(MainActivity mainActivity, int id) {
        this.$id = id;
        this.this$0 = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MediaController controller;
        int id = this.$id;
        MainActivity mainActivity = this.this$0;
        switch (id) {
            case 0:
                mainActivity.permissionLauncher.launch(MainActivity.storagePermissions());
                return;
            case 1: {
                int defaultIndex = MainActivity.defaultIndex;
                mainActivity.startActivity(new Intent(mainActivity, NowPlayingActivity.class));
                return;
            }
            case 2: {
                MediaController player = mainActivity.player;
                // With no player yet, clicks with ids 2 and 3 do nothing.
                if (player != null) {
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
                if (controller != null) {
                    controller.seekToNext();
                    break;
                }
                break;
            default: {
                int defaultIndex = MainActivity.defaultIndex;
                mainActivity.openFolder(null);
                break;
            }
        }
    }
}

/*
 * A no-argument callback whose kind picks the action, casting the stored owner and data to match.
 * Kind 0 opens MainActivity's folder-name dialog with an empty name and passes the list to a
 * FolderPlayHandler. Any other kind works on a PlayerActivity: it steps the player's repeat mode,
 * recomputes pause-at-end from the auto_next preference and the new mode, and shows that mode's
 * label over the player. Both branches return Unit.
 */
package app.media;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.preference.PreferenceManager;

import com.melnefen.reel.MainActivity;
import com.melnefen.reel.PlayerActivity;
import com.melnefen.reel.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ContextAction implements Function0 {
    public final AppCompatActivity activity;
    public final Object data;
    /**
     * kind 0 needs a MainActivity and an ArrayList; any other kind needs a PlayerActivity and a
     * String array. A mismatch makes invoke throw ClassCastException.
     */
    public final int kind;

    public ContextAction(AppCompatActivity owner, Object data, int kind) {
        this.kind = kind;
        this.activity = owner;
        this.data = data;
    }

    @Override
    public final Object invoke() {
        Object data = this.data;
        AppCompatActivity owner = this.activity;
        switch (kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) owner;
                ArrayList items = (ArrayList) data;
                mainActivity.showFolderNameDialog(R.string.new_folder, "", new FolderPlayHandler(mainActivity, items));
                break;
            default:
                PlayerActivity playerActivity = (PlayerActivity) owner;
                String[] labels = (String[]) data;
                ExoPlayer player = playerActivity.player;
                boolean pauseAtEnd = true;
                // If player was never set, this throws UninitializedPropertyAccessException before
                // the repeat mode changes.
                if (player == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                // Cycles the mode 0, 1, 2, 0. From REPEAT_MODE_ALL (2), (2 + 1) % 3 gives 0, which
                // is REPEAT_MODE_OFF.
                player.setRepeatMode((player.getRepeatMode() + 1) % 3);
                ExoPlayer pausingPlayer = playerActivity.player;
                if (pausingPlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(playerActivity);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(...)");
                // auto_next reads as true when it was never saved, so pause-at-end stays off until
                // the user turns the option off.
                if (sharedPreferences.getBoolean("auto_next", true)) {
                    pauseAtEnd = false;
                } else {
                    ExoPlayer repeatingPlayer = playerActivity.player;
                    if (repeatingPlayer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("player");
                        throw null;
                    }
                    // This reads the repeat mode after the step above, so the new mode decides,
                    // not the old one.
                    if (repeatingPlayer.getRepeatMode() != Player.REPEAT_MODE_OFF) {
                        pauseAtEnd = false;
                    }
                }
                // Pause at the end of each item only when auto_next is off and repeat is off.
                pausingPlayer.setPauseAtEndOfMediaItems(pauseAtEnd);
                ExoPlayer labelPlayer = playerActivity.player;
                if (labelPlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                // labels is indexed by the current repeat mode. After the % 3 step that is 0, 1 or 2, so
                // labels needs at least three labels.
                String label = labels[labelPlayer.getRepeatMode()];
                Intrinsics.checkNotNullExpressionValue(label, "get(...)");
                playerActivity.showOverlay(label, R.drawable.ic_repeat);
                break;
        }
        // Both branches return Unit, so callers get no result from either action.
        return kotlin.Unit.INSTANCE;
    }
}

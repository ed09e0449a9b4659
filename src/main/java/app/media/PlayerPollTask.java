/*
 * One Runnable class serves two repeating jobs on PlayerActivity's handler, chosen by mode. One
 * job moves entries of the activity's pendingCues queue into its SubtitleView as playback reaches
 * each one; the other calls tick every 4 s. Both reschedule themselves through the same handler,
 * so removing the runnable from that handler is what stops either loop.
 */
package app.media;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.SubtitleView;

import com.melnefen.reel.PlayerActivity;

import java.util.List;
import java.util.NoSuchElementException;

/** Mode 0 shows delayed subtitle cues when they are due; any other mode runs the player's periodic tick. */
public final class PlayerPollTask implements Runnable {
    /**
     * 0 selects the cue drain; every other value falls to the tick branch.
     */
    public final int mode;
    public final PlayerActivity activity;

    public PlayerPollTask(PlayerActivity playerActivity, int mode) {
        this.mode = mode;
        activity = playerActivity;
    }

    @Override
    public final void run() {
        PlayerActivity playerActivity = activity;
        switch (this.mode) {
            case 0: {
                kotlin.collections.ArrayDeque pendingCues = playerActivity.pendingCues;
                ExoPlayer player = playerActivity.player;
                if (player == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                // The position is read once per run and every entry is judged against it, so an
                // entry that falls due during the loop waits for the next run.
                long position = player.getCurrentPosition();
                // Entries are shown oldest first while their due position is at or before the
                // current position. The first entry not yet due stops the loop. When several
                // entries are due at once, only the last one's cues stay on screen.
                while (!pendingCues.isEmpty()) {
                    if (pendingCues.isEmpty()) {
                        throw new NoSuchElementException("ArrayDeque is empty.");
                    } else if (((Number) ((kotlin.Pair) pendingCues.first()).getFirst()).longValue() > position) {
                        break;
                    } else {
                        SubtitleView subs = playerActivity.subs;
                        if (subs != null) {
                            subs.setCues((List) ((kotlin.Pair) pendingCues.removeFirst()).getSecond());
                        } else {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("subs");
                            throw null;
                        }
                    }
                }
                // Polls again every 40 ms while anything is queued; an empty queue ends the chain.
                if (!pendingCues.isEmpty()) {
                    playerActivity.handler.postDelayed(this, 40L);
                }
                return;
            }
            default: {
                playerActivity.tick();
                // Reschedules itself every 4000 ms, so the tick repeats for as long as this
                // runnable stays posted.
                playerActivity.handler.postDelayed(this, 4000L);
                return;
            }
        }
    }
}

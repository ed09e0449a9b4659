package app.media;

import androidx.media3.ui.SubtitleView;

import com.melnefen.reel.PlayerActivity;

import java.util.List;
import java.util.NoSuchElementException;

/** Mode 0 shows delayed subtitle cues when they are due; any other mode runs the player's periodic tick. */
public final class PlayerTask2 implements Runnable {
    public final int mode;
    public final PlayerActivity $task;

    public PlayerTask2(PlayerActivity playerActivity, int mode) {
        this.mode = mode;
        $task = playerActivity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        PlayerActivity playerActivity = $task;
        switch (mode) {
            case 0: {
                v5.d_2 pendingCues = playerActivity.pendingCues;
                q1.g0_2 player = playerActivity.player;
                if (player == null) {
                    f6.f_2.g("player");
                    throw null;
                }
                long position = player.J0();
                // Entries are shown oldest first while their due position is at or before the
                // current position. The first entry not yet due stops the loop. When several
                // entries are due at once, only the last one's cues stay on screen.
                while (!pendingCues.isEmpty()) {
                    if (pendingCues.isEmpty()) {
                        throw new NoSuchElementException("ArrayDeque is empty.");
                    } else if (((Number) ((u5.b_2) pendingCues.l[pendingCues.k]).k).longValue() > position) {
                        break;
                    } else {
                        SubtitleView subs = playerActivity.subs;
                        if (subs != null) {
                            subs.setCues((List) ((u5.b_2) pendingCues.removeFirst()).l);
                        } else {
                            f6.f_2.g("subs");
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
                float[] speeds = PlayerActivity.speeds;
                playerActivity.tick();
                // Reschedules itself every 4000 ms, so the tick repeats for as long as this
                // runnable stays posted.
                playerActivity.handler.postDelayed(this, 4000L);
                return;
            }
        }
    }
}

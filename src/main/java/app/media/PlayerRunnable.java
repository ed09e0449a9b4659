package app.media;

import com.melnefen.reel.PlayerActivity;

/**
 * Posted action. Kinds 0 and 1 both report a screenshot result with flag, and any other kind
 * stores flag on the player.
 */
public final class PlayerRunnable implements Runnable {
    public final int kind;
    public final boolean flag;
    public final Object target;

    public PlayerRunnable(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        boolean value = this.flag;
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                PlayerActivity playerActivity = (PlayerActivity) obj;
                playerActivity.showScreenshotResult(value);
                break;
            case 1:
                PlayerActivity playerActivity2 = (PlayerActivity) obj;
                playerActivity2.showScreenshotResult(value);
                break;
            default:
                s1.q_2 component = ((s1.p_2) obj).b;
                q1.g0_2 player = ((q1.a0_2) component).k;
                // Only notify listeners (event 23) when the value actually changes.
                if (player.i0 != value) {
                    player.i0 = value;
                    // The field is written before listeners are notified, so a listener reading it
                    // sees the new value.
                    player.n.f(23, new q1.t_2(1, value));
                }
                break;
        }
    }
}

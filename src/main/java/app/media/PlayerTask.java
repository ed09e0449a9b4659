/*
 * Deferred player setting applied when invoked: kind 0 passes value to setSleepTimer, and any
 * other kind passes it to setAspect; both return Unit.
 */
package app.media;

import com.melnefen.reel.PlayerActivity;

import kotlin.jvm.functions.Function0;

public final class PlayerTask implements Function0 {
    public final int kind;
    /**
     * Its meaning depends on kind; it is forwarded unchanged.
     */
    public final int value;
    public final PlayerActivity activity;

    public PlayerTask(PlayerActivity playerActivity, int value, int kind) {
        this.kind = kind;
        this.activity = playerActivity;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        int value = this.value;
        PlayerActivity playerActivity = this.activity;
        switch (this.kind) {
            case 0:
                playerActivity.setSleepTimer(value);
                break;
            default:
                playerActivity.setAspect(value);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}

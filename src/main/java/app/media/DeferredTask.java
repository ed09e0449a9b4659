/*
 * Wraps one of four deferred actions, chosen by the action code, as a no-argument function: codes
 * 0 to 2 pass the string target to StaticHelper.call in different argument positions, and any
 * other code tells the target activity it is fully drawn.
 */
package app.media;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.functions.Function0;

import helpers.StaticHelper;

public final class DeferredTask implements Function0 {
    public final int action;
    public final Object target;

    public DeferredTask(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.action) {
            case 0:
                return StaticHelper.call(null, (String) this.target, false);
            case 1:
                return StaticHelper.call(null, (String) this.target, false);
            case 2:
                return StaticHelper.call((String) this.target, null, false);
            default:
                ((AppCompatActivity) this.target).reportFullyDrawn();
                return null;
        }
    }
}

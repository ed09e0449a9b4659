package app.media;

import com.melnefen.reel.PlayerActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Its only effect is reading PlayerActivity.SPEEDS before returning Unit.
 */
public final class EmptyPlayerTask implements Function0 {
    @Override // Function0
    public final Object invoke() {
        float[] speeds = PlayerActivity.SPEEDS;
        return Unit.INSTANCE;
    }
}

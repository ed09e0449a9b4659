package app.media;

import com.melnefen.reel.PlayerActivity;
import u5.Unit;

/**
 * Its only effect is reading PlayerActivity.SPEEDS before returning Unit.
 */
public final class EmptyPlayerTask implements e6.a_2 {
    @Override // e6.a_2
    public final Object b() {
        float[] speeds = PlayerActivity.SPEEDS;
        return Unit.INSTANCE;
    }
}

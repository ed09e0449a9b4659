package app.media;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Does nothing; it only returns Unit.
 */
public final class EmptyPlayerTask implements Function0 {
    @Override // Function0
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}

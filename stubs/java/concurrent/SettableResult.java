// Stands in for a library internal that cannot be reached: Guava's SettableFuture, whose constructor is private.
package concurrent;

import com.google.common.util.concurrent.AbstractFuture;

public final class SettableResult extends AbstractFuture<Object> {
}

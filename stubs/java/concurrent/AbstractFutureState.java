// Stands in for a library internal that cannot be reached: Guava's AbstractFuture with its private value field, merged into app.media.ThumbnailTask modes 3 and 4.
package concurrent;

public class AbstractFutureState {
    public Object value;

    /**
     * No-op; Guava's set completes the future.
     */
    public void set(Object value) {
    }

    public void setException(Throwable throwable) {
    }

    public void setFuture(Object future) {
    }

    public void cancel(boolean mayInterruptIfRunning) {
    }
}

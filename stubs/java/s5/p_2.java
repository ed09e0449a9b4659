// Stands in for a library internal that cannot be reached: Guava's AbstractFuture with its private value field, merged into app.media.ThumbnailTask modes 3 and 4.
package s5;

public class p_2 {
    public Object k;

    public void k(Object value) {
    }

    public void l(Throwable throwable) {
    }

    public void m(Object future) {
    }

    public void cancel(boolean mayInterruptIfRunning) {
    }
}

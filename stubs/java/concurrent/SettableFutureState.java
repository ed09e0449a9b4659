// Stands in for a library internal that cannot be reached: Guava's SettableFuture (private constructor), merged into app.media.ThumbnailTask modes 3 and 4.
package concurrent;

public class SettableFutureState extends AbstractFutureState {
}

// Stands in for a library internal that cannot be reached: Guava's private AbstractFuture.SetFuture state, merged into app.media.ThumbnailTask mode 4.
package concurrent;

public class SetFuture {
}

// Stands in for a library internal that cannot be reached: Guava's SettableFuture (private constructor), merged into app.media.ThumbnailTask modes 3 and 4.
package s5;

public class h0_2 extends p_2 {
}

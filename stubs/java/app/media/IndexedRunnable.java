// Stands in for a library internal that cannot be reached: an empty library lambda used by media3-ui's PlayerView surface sync, merged into app.media.ThumbnailTask mode 14.
package app.media;

public class IndexedRunnable implements Runnable {
    public IndexedRunnable(int kind) {
    }

    @Override
    public void run() {
    }
}

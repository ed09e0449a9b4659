// Stands in for a library internal that cannot be reached: a Media3 DefaultAudioSink release callback (kind 29), merged into app.media.ThumbnailTask mode 11.
package androidx.lifecycle;

public class z_2 implements Runnable {
    public z_2(int kind, Object target) {
    }

    @Override
    public void run() {
    }
}

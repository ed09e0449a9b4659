// Stands in for a library internal that cannot be reached: a Media3 DefaultAudioSink release callback (kind 29), merged into app.media.ThumbnailTask mode 11.
package audio;

public class OnReleasedRunnable implements Runnable {
    public OnReleasedRunnable(int kind, Object target) {
    }

    @Override
    public void run() {
    }
}

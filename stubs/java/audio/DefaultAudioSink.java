// Stands in for a library internal that cannot be reached: Media3 DefaultAudioSink's private release-executor statics, merged into app.media.ThumbnailTask mode 11.
package audio;

import java.util.concurrent.ExecutorService;

public class DefaultAudioSink {
    /**
     * Null here, unlike Media3, which creates this lock statically.
     */
    public static Object releaseExecutorLock;
    public static ExecutorService releaseExecutor;
    public static int pendingReleaseCount;
}

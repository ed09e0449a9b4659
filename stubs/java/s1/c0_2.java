// Stands in for a library internal that cannot be reached: Media3 DefaultAudioSink's private release-executor statics, merged into app.media.ThumbnailTask mode 11.
package s1;

import java.util.concurrent.ExecutorService;

public class c0_2 {
    public static Object p;
    public static ExecutorService q;
    public static int r;
}

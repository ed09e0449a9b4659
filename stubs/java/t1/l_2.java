// Stands in for a library internal that cannot be reached: a Media3 event dispatcher (window index and media period id) merged into app.media.ThumbnailTask modes 12 and 13.
package t1;

import androidx.media3.exoplayer.source.MediaSource;

public class l_2 {
    public int a;
    public MediaSource.MediaPeriodId b;
}

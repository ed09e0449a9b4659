// Stands in for a library internal that cannot be reached: a media3-ui PlayerView internal that creates the surface sync group, merged into app.media.ThumbnailTask mode 14.
package q1;

import android.window.SurfaceSyncGroup;

public class d0_2 {
    public static SurfaceSyncGroup d() {
        throw new UnsupportedOperationException();
    }
}

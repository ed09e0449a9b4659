// Stands in for a library internal that cannot be reached: a media3-ui PlayerView internal that creates the surface sync group, merged into app.media.ThumbnailTask mode 14.
package ui;

import android.window.SurfaceSyncGroup;

public class SurfaceSyncGroupFactory {
    public static SurfaceSyncGroup create() {
        throw new UnsupportedOperationException();
    }
}

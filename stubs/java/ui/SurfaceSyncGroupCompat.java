// Stands in for a library internal that cannot be reached: media3-ui's PlayerView.SurfaceSyncGroupCompatV34 (private), merged into app.media.ThumbnailTask mode 14.
package ui;

import android.window.SurfaceSyncGroup;

public class SurfaceSyncGroupCompat {
    public SurfaceSyncGroup surfaceSyncGroup;
}

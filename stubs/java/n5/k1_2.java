// Stands in for a library internal that cannot be reached: media3-ui's PlayerView.SurfaceSyncGroupCompatV34 (private), merged into app.media.ThumbnailTask mode 14.
package n5;

import android.window.SurfaceSyncGroup;

public class k1_2 {
    public SurfaceSyncGroup k;
}

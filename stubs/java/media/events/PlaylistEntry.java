// Stands in for a library internal that cannot be reached: Media3's MediaLoadData under the merged field names.
package media.events;

import androidx.media3.common.Format;

public final class PlaylistEntry {
    public final int dataType;
    public final int trackType;
    public final Format trackFormat;
    public final int selectionReason;
    public final Object selectionData;
    public final long startTimeMs;
    public final long endTimeMs;

    public PlaylistEntry(int dataType, int trackType, Format trackFormat, int selectionReason, Object selectionData, long startTimeMs, long endTimeMs) {
        this.dataType = dataType;
        this.trackType = trackType;
        this.trackFormat = trackFormat;
        this.selectionReason = selectionReason;
        this.selectionData = selectionData;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
    }
}
